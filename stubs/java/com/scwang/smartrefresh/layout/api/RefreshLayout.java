// Stand-in for SmartRefreshLayout 1.1.x (not served here): a small working replacement for the members the framework calls.
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局，监听器回调时传入
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}

// Stand-in for SmartRefreshLayout 1.1.x (not served here): a small working replacement for the members the framework calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * 上拉加载时显示的底部
 */
public interface RefreshFooter {
    View getView();
}

// Stand-in for SmartRefreshLayout 1.1.x (not served here): a small working replacement for the members the framework calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * 下拉刷新时显示的头部
 */
public interface RefreshHeader {
    View getView();
}

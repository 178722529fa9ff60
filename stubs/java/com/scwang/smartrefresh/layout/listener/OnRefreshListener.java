// Stand-in for SmartRefreshLayout 1.1.x (not served here): a small working replacement for the members the framework calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

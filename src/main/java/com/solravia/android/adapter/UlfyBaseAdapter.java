/*
 * Base for adapters that can hold one view to show when there is no data. Subclasses decide when
 * to return it, as SingleAdapter does for an empty list.
 */
package com.solravia.android.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.solravia.android.utils.UiUtils;

/**
 * 框架适配器的基类：可以设置一个数据为空时显示的View(由子类在数据为空时作为唯一的一项返回)
 */
public abstract class UlfyBaseAdapter extends BaseAdapter {
    private View emptyView;

    /**
     * 数据为空时显示的View，可以是宿主布局中的View，会先从原父容器中移出
     */
    public void setEmptyView(View emptyView) {
        // An Android View can have only one parent. Detaching it first lets the AdapterView add it
        // later as a row, even if it came from a layout.
        UiUtils.clearParent(emptyView);
        this.emptyView = emptyView;
        // Tells observers to re-query, since the row count may change from 0 to 1.
        notifyDataSetChanged();
    }

    public boolean isHaveEmptyView() {
        return emptyView != null;
    }

    public View getEmptyView() {
        return emptyView;
    }
}

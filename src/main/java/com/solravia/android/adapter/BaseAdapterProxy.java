/*
 * Passes every BaseAdapter query on to an inner adapter that can be swapped at any time. While no
 * inner adapter is set, it reports an empty list: count 0, a null item and view, and id 0.
 */
package com.solravia.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * BaseAdapter代理
 *
 * 使用者可以构建一个BaseAdapterProxy，然后通过BaseAdapterProxy设置一个BaseAdapter， 该adapter将提供数据给UI
 */
public class BaseAdapterProxy extends BaseAdapter {
    private BaseAdapter adapter;

    public BaseAdapterProxy() {

    }

    public BaseAdapterProxy(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public final BaseAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * This only replaces the reference and notifies nothing, so the caller must call
     * notifyDataSetChanged on the proxy to make the list redraw.
     */
    public final void setAdapter(BaseAdapter adapter)  {
        this.adapter = adapter;
    }

    @Override
    public final int getCount() {
        // With no inner adapter the count is 0, so the list never asks for the null view returned
        // below.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public final Object getItem(int position) { return adapter == null ? null : adapter.getItem(position); }

    @Override
    public final long getItemId(int position) {
        return adapter == null ? 0 : adapter.getItemId(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return adapter == null ? null : adapter.getView(position, convertView, parent);
    }
}

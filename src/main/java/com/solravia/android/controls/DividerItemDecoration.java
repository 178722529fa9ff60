/*
 * Exposes the support library's RecyclerView divider under this package, passing the context and
 * orientation straight through.
 */
package com.solravia.android.controls;

import android.content.Context;

/**
 * RecyclerView的分割线，orientation为LinearLayoutManager.HORIZONTAL或VERTICAL，可用setDrawable更换分割线的样式
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

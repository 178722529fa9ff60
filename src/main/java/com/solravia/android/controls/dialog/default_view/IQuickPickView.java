/*
 * Chainable setup for a quick-pick list. Each setter returns the view itself, so title, items and
 * click handling can be set in one expression.
 */
package com.solravia.android.controls.dialog.default_view;

import com.solravia.android.controls.ListViewLayout;

import java.util.List;

/**
 * 快速选择View
 */
public interface IQuickPickView {
    IQuickPickView setTitle(CharSequence title);
    IQuickPickView setData(List<CharSequence> data);
    /**
     * Item clicks use ListViewLayout's listener type.
     */
    IQuickPickView setOnItemClickListener(ListViewLayout.OnItemClickListener onItemClickListener);
}

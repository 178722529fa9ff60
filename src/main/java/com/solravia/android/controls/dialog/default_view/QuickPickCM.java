/*
 * View model for one quick-pick row holding its text. getViewClass ties it to QuickPickCell, which
 * displays that text.
 */
package com.solravia.android.controls.dialog.default_view;

import com.solravia.android.model.IView;
import com.solravia.android.model.IViewModel;

/**
 * 快速选择中的一项
 */
public class QuickPickCM implements IViewModel {
    public CharSequence text;

    public QuickPickCM(CharSequence text) {
        this.text = text;
    }

    @Override public Class<? extends IView> getViewClass() {
        return QuickPickCell.class;
    }
}

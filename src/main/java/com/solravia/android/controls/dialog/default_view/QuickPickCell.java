/*
 * A centred 15sp text row with 14dp vertical padding that shows a QuickPickCM's text.
 */
package com.solravia.android.controls.dialog.default_view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.solravia.android.model.IView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.UiUtils;

/**
 * 快速选择中一项的显示
 */
public class QuickPickCell extends TextView implements IView {

    public QuickPickCell(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(15);
        setTextColor(Color.parseColor("#333333"));
        setPadding(0, UiUtils.dp2px(14), 0, UiUtils.dp2px(14));
    }

    @Override public void bind(IViewModel model) {
        // Only QuickPickCM can be bound; any other IViewModel throws ClassCastException.
        setText(((QuickPickCM) model).text);
    }
}

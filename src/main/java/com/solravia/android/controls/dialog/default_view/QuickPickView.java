/*
 * Builds a white vertical panel with a grey title and a ListViewLayout of rows, fed by a
 * SingleAdapter of QuickPickCM models. setData turns plain text into models and notifies the
 * adapter. setOnItemClickListener hands the listener straight to the list, so clicks report the
 * list, the row view and its position.
 */
package com.solravia.android.controls.dialog.default_view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的快速选择View：标题加一列选项，选项的数据模型是QuickPickCM
 */
public class QuickPickView extends LinearLayout implements IQuickPickView {
    private TextView titleTV;
    private ListViewLayout dataLVL;
    private List<QuickPickCM> cmList = new ArrayList<>();
    private SingleAdapter<QuickPickCM> adapter = new SingleAdapter<>();

    public QuickPickView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleTV = new TextView(context);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTextSize(13);
        titleTV.setTextColor(Color.parseColor("#999999"));
        titleTV.setPadding(0, UiUtils.dp2px(12), 0, UiUtils.dp2px(12));
        addView(titleTV, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dataLVL = new ListViewLayout(context);
        addView(dataLVL, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The list is given to the adapter before the adapter is attached to dataLVL, so the first
        // rebuild already uses it.
        adapter.setData(cmList);
        dataLVL.setAdapter(adapter);
    }

    @Override public IQuickPickView setTitle(CharSequence title) {
        titleTV.setText(title);
        return this;
    }

    @Override public IQuickPickView setData(List<CharSequence> data) {
        // data must be non-null. Clearing first makes a repeated call replace the rows rather than
        // append to them.
        cmList.clear();
        for (CharSequence text : data) {
            cmList.add(new QuickPickCM(text));
        }
        // dataLVL observes this adapter, so this call triggers its row rebuild.
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override public IQuickPickView setOnItemClickListener(ListViewLayout.OnItemClickListener onItemClickListener) {
        dataLVL.setOnItemClickListener(onItemClickListener);
        return this;
    }
}

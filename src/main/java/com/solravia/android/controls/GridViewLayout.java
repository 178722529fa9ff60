/*
 * Arranges adapter items in rows of columnCount equal-width cells inside a vertical LinearLayout,
 * without scrolling. Each updateViews rebuilds every row, passing the view last shown at the same
 * position as convertView. It pads the last row with invisible views so its cells keep the same
 * width as full rows. Rebuilds run on adapter changes, setAdapter and setColumnCount.
 */
package com.solravia.android.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solravia.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 不复用的表格：适配器的各项按列数逐行排列，每列等宽，最后一行不足时用不可见的View补足
 */
public class GridViewLayout extends LinearLayout {
    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Must be at least 1. The modulo in updateViews would throw ArithmeticException for 0.
     */
    private int columnCount = 1;
    /**
     * Indexed by position. Each rebuild replaces it with the views it just placed.
     */
    private List<View> itemViewList = new ArrayList<>(); // 各位置上次的View，作为convertView复用
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override public void onChanged() { updateViews(); }
        @Override public void onInvalidated() { updateViews(); }
    };

    public GridViewLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GridViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilding at once means the new column count shows even without a data change.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        updateViews();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        updateViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void updateViews() {
        // Lets setColumnCount be called before setAdapter.
        if (adapter == null) {
            return;
        }
        // Emptying the old rows first detaches every item view, so each can be added to a new row.
        for (int i = 0; i < getChildCount(); i++) {
            ((LinearLayout) getChildAt(i)).removeAllViews();
        }
        removeAllViews();
        int count = adapter.getCount();
        List<View> newItemViewList = new ArrayList<>();
        LinearLayout rowLL = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every multiple of columnCount. With 3 columns and 7 items, rows
            // start at items 0, 3 and 6.
            if (i % columnCount == 0) {
                rowLL = new LinearLayout(getContext());
                rowLL.setOrientation(HORIZONTAL);
                addView(rowLL, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            View itemView = adapter.getView(i, i < itemViewList.size() ? itemViewList.get(i) : null, rowLL);
            // Covers a view the adapter returned that still has some other parent.
            UiUtils.clearParent(itemView);
            // Zero width with weight 1 gives each cell an equal share of the row.
            rowLL.addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(GridViewLayout.this, v, position, adapter.getItem(position), adapter.getItemId(position));
                    }
                }
            });
            newItemViewList.add(itemView);
        }
        // With 7 items and 3 columns, i runs through 7 and 8, adding two placeholders. With 6
        // items none are added. With 0 items the loop is skipped, so the null rowLL is never
        // touched.
        for (int i = count; count > 0 && i % columnCount != 0; i++) {
            View placeHolderView = new View(getContext());
            placeHolderView.setVisibility(INVISIBLE);
            rowLL.addView(placeHolderView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Views for positions past the new count are dropped and never reused.
        itemViewList = newItemViewList;
    }

    public interface OnItemClickListener {
        void onItemClick(LinearLayout parent, View view, int position, Object item, long itemId);
    }
}

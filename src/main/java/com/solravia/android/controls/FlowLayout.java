/*
 * Lays out adapter items left to right and wraps to a new line when the next item would pass the
 * right padding edge. updateViews keeps one child per adapter position. It offers the existing
 * child at that index as convertView, replaces it when the adapter returns another view, and trims
 * extra children. onMeasure and onLayout apply the same wrap rule, so the measured height matches
 * the lines laid out. Each line is as tall as its tallest child.
 */
package com.solravia.android.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 流式布局：适配器的各项从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Any adapter change re-syncs the children with the adapter's current count.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override public void onChanged() { updateViews(); }
        @Override public void onInvalidated() { updateViews(); }
    };

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // The listener is read at click time, so it may be set before or after the adapter.
        this.onItemClickListener = onItemClickListener;
    }

    private void updateViews() {
        // Needs a non-null adapter. It is called only from setAdapter and from that adapter's
        // observer.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View itemView = adapter.getView(i, convertView, this);
            // If the adapter reused convertView, the child stays where it is. Otherwise the new
            // view takes index i in its place.
            if (itemView != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                // WRAP_CONTENT lets measureChild size each item to its own content.
                addView(itemView, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            final int position = i;
            // A fresh listener is set on each pass with the position captured. The item and id are
            // fetched from the adapter at click time.
            itemView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(FlowLayout.this, v, position, adapter.getItem(position), adapter.getItemId(position));
                    }
                }
            });
        }
        // For example, 5 children and a new count of 3 leave the first 3 and remove the last two.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under an UNSPECIFIED width the limit is unbounded, so everything stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The lineWidth > 0 test puts an item wider than the line on its own line, with no
            // empty line before it. With a limit of 300 and widths 120, 120 and 100, the third
            // item would reach 340, so it starts a second line.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxLineWidth) { // 换行
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // usedWidth is the widest line so far, which is the content width used when the spec
            // isn't EXACTLY.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last line, which the loop never closes.
        totalHeight += lineHeight;
        // EXACTLY uses the given width. Otherwise the width is the widest line plus padding,
        // capped by the spec under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize applies the height spec's mode to the summed line heights plus vertical
        // padding.
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in this view's own coordinates, so the right edge is measured from 0
        // rather than from l.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth(), childHeight = child.getMeasuredHeight();
            // Same wrap test as onMeasure: only a child that isn't first on its line can be moved
            // to the next line.
            if (x > getPaddingLeft() && x + childWidth > maxRight) { // 换行
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FlowLayout parent, View view, int position, Object item, long itemId);
    }
}

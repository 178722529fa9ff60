/*
 * Lays out one child per adapter item inside a LinearLayout without recycling. It can pad the row
 * with invisible placeholders so every cell gets an equal share of the space. setAdapter registers
 * an observer, so each change or invalidation runs updateViews. updateViews offers the child at
 * each index back as a convertView, trims extra children, and fills up to the placeholder count.
 * Layout params are regenerated on every update from the current orientation and placeholder
 * count.
 */
package com.solravia.android.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 不复用的列表：把适配器的每一项都作为子View依次排列(默认竖直，可在布局中设置android:orientation)，
 * 适合放在ScrollView/HorizontalScrollView中或只有少量数据的场景。
 * 设置了占位数量时各项等分空间，数据不足占位数量时用不可见的View补足，使每一项大小一致。
 */
public class ListViewLayout extends LinearLayout {
    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int placeHolderCount;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override public void onChanged() { updateViews(); }
        @Override public void onInvalidated() { updateViews(); }
    };

    public ListViewLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a missing android:orientation attribute falls back to vertical. An explicit value
        // is left as LinearLayout already read it from attrs.
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The new adapter must be non-null. The previous one is unregistered first, so it no
        // longer triggers rebuilds here.
        adapter.registerDataSetObserver(dataSetObserver);
        updateViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 占位数量，0表示不占位 */
    public void setPlaceHolderCount(int placeHolderCount) {
        this.placeHolderCount = placeHolderCount;
        updateViews();
    }

    /**
     * 按适配器重建子View，原位置上的View作为convertView交给适配器复用
     */
    private void updateViews() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // When the adapter returns a different view, the old child at i is replaced in place,
            // so child indices stay equal to adapter positions.
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View itemView = adapter.getView(i, convertView, this);
            if (itemView != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(itemView, i, generateItemLayoutParams());
            } else {
                itemView.setLayoutParams(generateItemLayoutParams());
            }
            // A reused child may have been hidden as a placeholder in an earlier pass, so its
            // visibility is reset.
            itemView.setVisibility(VISIBLE);
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is captured per child, but the item and id are read from
                        // the adapter at click time.
                        onItemClickListener.onItemClick(ListViewLayout.this, v, position, adapter.getItem(position), adapter.getItemId(position));
                    }
                }
            });
        }
        // Example: 2 items with placeHolderCount 4 gives 4 children, two of them invisible, each
        // taking a quarter. 5 items with placeHolderCount 4 gives 5 equal children and no
        // placeholders.
        int totalCount = Math.max(count, placeHolderCount);
        while (getChildCount() > totalCount) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = count; i < totalCount; i++) {
            View placeHolderView = i < getChildCount() ? getChildAt(i) : null;
            if (placeHolderView == null) {
                placeHolderView = new View(getContext());
                addView(placeHolderView, i, generateItemLayoutParams());
            }
            // A former item view can be reused as a placeholder, so its click handling is cleared
            // to keep it inert.
            placeHolderView.setOnClickListener(null);
            placeHolderView.setClickable(false);
            placeHolderView.setVisibility(INVISIBLE);
        }
    }

    private LayoutParams generateItemLayoutParams() {
        boolean vertical = getOrientation() == VERTICAL;
        // Weight 1 with zero size along the orientation splits the space evenly among all
        // children.
        if (placeHolderCount > 0) {
            return vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1) : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        }
        return vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public interface OnItemClickListener {
        void onItemClick(ListViewLayout parent, View view, int position, Object item, long itemId);
    }
}

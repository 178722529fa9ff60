/*
 * Reports a vertical scroll offset for a ListView, whose own scrollY stays 0. It sums the cached
 * heights of every item above the first visible one and adds how far that item has scrolled past
 * the top. Each scroll pass records the heights of the rows on screen, recomputes the total, and
 * passes the change to every registered listener.
 */
package com.solravia.android.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 可监听滚动变化的ListView：滚动量由各项的高度推算(ListView本身的scrollY始终为0)
 */
public class ListView extends android.widget.ListView implements IScrollView {
    private List<com.solravia.android.controls.OnScrollChangeListener> onScrollChangeListenerList = new ArrayList<>();
    /**
     * Keyed by adapter position. Positions that were never laid out read back as 0, so they add
     * nothing to the total.
     */
    private SparseIntArray itemHeightArray = new SparseIntArray(); // 见过的各项的高度
    private int scrollYTotal;

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnScrollChangeListener(com.solravia.android.controls.OnScrollChangeListener onScrollChangeListener) {
        onScrollChangeListenerList.add(onScrollChangeListener);
    }

    /**
     * ListView的每次滚动都会调用这里(参数无意义)，根据第一个可见项计算新的滚动总量
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListenerList == null || getChildCount() == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            itemHeightArray.put(firstPosition + i, getChildAt(i).getHeight());
        }
        // Example: first visible position 3 with its top at -40, and cached heights of 100 for
        // positions 0 to 2, gives 40 + 300 = 340.
        int newScrollYTotal = -getChildAt(0).getTop();
        for (int i = 0; i < firstPosition; i++) {
            newScrollYTotal += itemHeightArray.get(i);
        }
        int oldScrollYTotal = scrollYTotal;
        scrollYTotal = newScrollYTotal;
        if (newScrollYTotal != oldScrollYTotal) {
            for (com.solravia.android.controls.OnScrollChangeListener onScrollChangeListener : onScrollChangeListenerList) {
                // The second argument carries the change, not the new offset: 340 after 300 sends
                // 40. The fourth argument carries the previous total.
                onScrollChangeListener.onScrollChange(0, newScrollYTotal - oldScrollYTotal, 0, oldScrollYTotal);
            }
        }
    }
}

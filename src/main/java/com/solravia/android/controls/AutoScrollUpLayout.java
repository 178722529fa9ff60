/*
 * Shows one adapter item at a time. Once started, every INTERVAL ms it slides the current view up
 * out of sight while the next slides in from below, wrapping to the first item after the last. Two
 * views take turns: the one that scrolls out becomes spareView and is passed as convertView for
 * the following item. Any data change calls reset, which drops both views and shows item 0. start
 * and stop only control the repeating scrollRunnable.
 */
package com.solravia.android.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 自动向上滚动的布局：一次显示适配器的一项，start后每隔一段时间向上滚出当前项、滚入下一项，循环显示
 */
public class AutoScrollUpLayout extends FrameLayout {
    private static final long INTERVAL = 3000; // 每项停留的时间
    private static final long DURATION = 500;  // 滚动动画的时间
    private BaseAdapter adapter;
    private int currentIndex;
    private View currentView;
    private View spareView; // 滚出去的View，下次作为convertView复用
    private boolean started;
    /**
     * Any change or invalidation in the adapter restarts the display from the first item.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override public void onChanged() { reset(); }
        @Override public void onInvalidated() { reset(); }
    };
    private Runnable scrollRunnable = new Runnable() {
        @Override public void run() {
            scrollToNext();
            // Each run schedules the next one, so scrolling repeats until stop removes the
            // callback.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollUpLayout(Context context) {
        super(context);
    }

    public AutoScrollUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering means changes in a replaced adapter no longer reset this layout.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        reset();
    }

    /** 开始自动滚动，已开始时不处理 */
    public void start() {
        if (!started) {
            started = true;
            // The first scroll comes a full interval after start, so item 0 stays visible for
            // INTERVAL first.
            postDelayed(scrollRunnable, INTERVAL);
        }
    }

    public void stop() {
        started = false;
        // Stopping leaves the current view where it is and does not cancel an animation already
        // running.
        removeCallbacks(scrollRunnable);
    }

    /** 数据改变后从第一项重新显示 */
    private void reset() {
        // The spare view is dropped too, so the next scroll builds or reuses views from the new
        // data only.
        removeAllViews();
        currentIndex = 0;
        currentView = null;
        spareView = null;
        // With no items the layout stays empty, and scrollToNext then returns early.
        if (adapter.getCount() > 0) {
            currentView = adapter.getView(0, null, this);
            addView(currentView);
        }
    }

    private void scrollToNext() {
        int count = adapter.getCount();
        // With zero or one item there is nothing to scroll to. The runnable still keeps firing
        // while started.
        if (count <= 1) {
            return;
        }
        // With 3 items the index goes 0, 1, 2, 0.
        currentIndex = (currentIndex + 1) % count;
        View oldView = currentView;
        View nextView = adapter.getView(currentIndex, spareView, this);
        // A reused spare view is still a child, so only a view the adapter newly returned is
        // added.
        if (nextView.getParent() == null) {
            addView(nextView);
        }
        // The next view starts one layout height below and rises to 0, while the old one rises to
        // minus that height. Both take DURATION ms.
        nextView.setTranslationY(getHeight());
        nextView.animate().translationY(0).setDuration(DURATION).start();
        oldView.animate().translationY(-getHeight()).setDuration(DURATION).start();
        // The old view stays a child, moved above the visible area, until it is reused as the next
        // convertView.
        spareView = oldView;
        currentView = nextView;
    }
}

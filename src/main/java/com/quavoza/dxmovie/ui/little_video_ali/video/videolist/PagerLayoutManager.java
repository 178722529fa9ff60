/*
 * Extends a vertical LinearLayoutManager with a PagerSnapHelper so scrolling settles on whole
 * pages, and turns RecyclerView events into page callbacks. scrollVerticallyBy records the last
 * scroll direction in drift, which a child detach uses for isNext. onItemsChanged sets needInit,
 * so the next completed layout posts onInitComplete once. An idle scroll state reports the snapped
 * page.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直方向一次翻一页的布局管理器。
 * 数据整体刷新后首次布局完成时回调 onInitComplete；滑动停止在新的一页时回调 onPageSelected；
 * 某页完全移出屏幕时回调 onPageRelease（isNext 表示向后翻）。
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;
    private RecyclerView recyclerView;
    /** 最近一次滑动的方向：大于等于 0 为向后 */
    private int drift;
    /** 数据整体变化后需要重新回调 onInitComplete */
    private boolean needInit = true;

    private final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (onViewPagerListener != null) {
                // The direction comes from the latest scroll; a dy of 0 also counts as forward.
                onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };

    public PagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        // Removing first keeps a second attach from registering the listener twice.
        view.removeOnChildAttachStateChangeListener(childAttachListener);
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // Runs on notifyDataSetChanged, so a full refresh gets a fresh onInitComplete.
        needInit = true;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Needs at least one child and a known RecyclerView; an empty layout keeps needInit set
        // until items appear.
        if (needInit && getChildCount() > 0 && recyclerView != null) {
            needInit = false;
            // 等布局结束后再回调，回调中会向页面加入播放器视图
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (onViewPagerListener != null) {
                        onViewPagerListener.onInitComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && onViewPagerListener != null) {
            // findSnapView gives the page the snap helper settled on, or null when nothing is laid
            // out.
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // isBottom compares against the last index, e.g. 20 items and position 19 give
                // true.
                onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positive dy scrolls toward later items; the value is stored before scrolling so detaches
        // during this scroll use it.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener onViewPagerListener) {
        this.onViewPagerListener = onViewPagerListener;
    }

    public interface OnViewPagerListener {
        /** 数据刷新后首页布局完成 */
        void onInitComplete();

        /** 某页移出屏幕 */
        void onPageRelease(boolean isNext, int position);

        /** 停在某页，isBottom 表示是最后一页 */
        void onPageSelected(int position, boolean isBottom);
    }
}

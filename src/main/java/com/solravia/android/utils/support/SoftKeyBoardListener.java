/*
 * Reports the soft keyboard showing and hiding from the height of the decor view's visible frame.
 * The constructor registers a global-layout listener that keeps the last accepted height. A change
 * of more than 200px in either direction fires the callback with the difference and becomes the
 * new baseline. Smaller changes are ignored and leave the baseline where it was.
 */
package com.solravia.android.utils.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示与隐藏的监听：根据页面可见区域高度的变化判断
 */
public class SoftKeyBoardListener {
    private View rootView;
    private int rootViewVisibleHeight; // 上次的可见高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                // 0 means there is no baseline yet, so the first layout pass only records the
                // height and fires nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // 高度变化超过200px认为是软键盘的显示或隐藏
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        // e.g. a visible height dropping from 1800 to 1000 reports
                        // keyBoardShow(800), and 1000 becomes the baseline.
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // The baseline moves even when no listener is set, so a change seen before
                    // setOnSoftKeyBoardChangeListener is never reported later.
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }
}

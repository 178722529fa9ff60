/*
 * Resizes the content's first child by hand when the soft keyboard covers the window.
 * assistActivity builds an instance whose global-layout listener keeps it reachable. Each layout
 * pass compares the bottom of the visible frame with the root view height and sets the child's
 * FrameLayout height. setContentView must have run first, or getChildAt(0) returns null and the
 * listener registration fails.
 */
package com.solravia.android.utils.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/透明状态栏下adjustResize不生效(Android bug 5497)的处理：软键盘弹出时把内容高度缩到可见区域
 */
public class AndroidBug5497Workaround {
    private View childOfContent;
    /**
     * This starts at 0, so the first layout pass always recalculates.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect rect = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(rect);
        int usableHeightNow = rect.bottom; // 可见区域的底部(含状态栏)
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // When more than a quarter of the root height is hidden, the keyboard counts as shown:
            // a root of 1920 and a bottom of 1100 give 820 > 480, so the height becomes 1100; a
            // bottom of 1920 gives 0 and MATCH_PARENT.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference; // 软键盘弹出
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT; // 软键盘隐藏
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}

/*
 * Slides a view up from below into its resting place, fading from half to full opacity over
 * IAnimator.DURATION, and slides it back down on dismiss. Both methods run the animation through
 * UiUtils.runAfterViewHaveSize, so the offset is read when the runnable runs rather than when the
 * method is called. Each method returns this so calls can be chained.
 */
package com.solravia.android.controls.animator;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.solravia.android.utils.UiUtils;

/**
 * 从底部到顶部
 */
public class FromBottomToTopAnimator implements IAnimator {

    @Override
    public FromBottomToTopAnimator onAnimateShow(final View view, final AnimationListener.Start startListener) {
        UiUtils.runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                ViewAnimator.animate(view).translationY(getViewTopPosition(view), 0).alpha(0.5f, 1).duration(DURATION).onStart(startListener).start();
            }
        });
        return this;
    }

    @Override
    public FromBottomToTopAnimator onAnimateDismiss(final View view, final AnimationListener.Stop stopListener) {
        UiUtils.runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // Dismiss ends with the view still shifted and at alpha 0.5, so the stop listener
                // is the caller's hook for what follows.
                ViewAnimator.animate(view).translationY(0, getViewTopPosition(view)).alpha(1, 0.5f).duration(DURATION).onStop(stopListener).start();
            }
        });
        return this;
    }

    /**
     * The offset is bottom + paddingTop + height. For bottom 300, paddingTop 10 and height 200,
     * show moves the view from 510 px below to 0.
     */
    private float getViewTopPosition(View view) {
        return view.getBottom() + view.getPaddingTop() + view.getHeight();
    }
}

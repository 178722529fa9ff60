/*
 * Slides a view in from the left to its resting place, fading from half to full opacity over
 * IAnimator.DURATION, and slides it back out leftward on dismiss. The animation runs inside
 * UiUtils.runAfterViewHaveSize, so the view's geometry is read only when the runnable executes.
 * Each method returns this.
 */
package com.solravia.android.controls.animator;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.solravia.android.utils.UiUtils;

/**
 * 从左到右
 */
public class FromLeftToRightAnimator implements IAnimator {

    @Override
    public FromLeftToRightAnimator onAnimateShow(final View view, final AnimationListener.Start startListener) {
        UiUtils.runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // The offset is negated, so the view starts to the left: left 20, paddingRight 0
                // and width 100 give a start of -120 px.
                ViewAnimator.animate(view).translationX(-getViewRightPosition(view), 0).alpha(0.5f, 1).duration(DURATION).onStart(startListener).start();
            }
        });
        return this;
    }

    @Override
    public FromLeftToRightAnimator onAnimateDismiss(final View view, final AnimationListener.Stop stopListener) {
        UiUtils.runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // The start listener is not passed here; only the stop listener is notified on
                // dismiss.
                ViewAnimator.animate(view).translationX(0, -getViewRightPosition(view)).alpha(1, 0.5f).duration(DURATION).onStop(stopListener).start();
            }
        });
        return this;
    }

    private float getViewRightPosition(View view) {
        return view.getLeft() + view.getPaddingRight() + view.getWidth();
    }
}

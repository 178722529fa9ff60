/*
 * Slides a view in from the right to its resting place, fading from half to full opacity over
 * IAnimator.DURATION, and slides it back out rightward on dismiss. The animation runs inside
 * UiUtils.runAfterViewHaveSize, so the view's measurements are read only when the runnable
 * executes. Each method returns this so calls can be chained.
 */
package com.solravia.android.controls.animator;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.solravia.android.utils.UiUtils;

/**
 * 从右到左
 */
public class FromRightToLeftAnimator implements IAnimator {

    @Override
    public FromRightToLeftAnimator onAnimateShow(final View view, final AnimationListener.Start startListener) {
        UiUtils.runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                ViewAnimator.animate(view).translationX(getViewLeftPosition(view), 0).alpha(0.5f, 1).duration(DURATION).onStart(startListener).start();
            }
        });
        return this;
    }

    @Override
    public FromRightToLeftAnimator onAnimateDismiss(final View view, final AnimationListener.Stop stopListener) {
        UiUtils.runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                ViewAnimator.animate(view).translationX(0, getViewLeftPosition(view)).alpha(1, 0.5f).duration(DURATION).onStop(stopListener).start();
            }
        });
        return this;
    }

    /**
     * The offset is positive (right + paddingLeft + width). For right 300, paddingLeft 0 and width
     * 100, the view starts 400 px to the right.
     */
    private float getViewLeftPosition(View view) {
        return view.getRight() + view.getPaddingLeft() + view.getWidth();
    }
}

/*
 * Drops a view in from above to its resting place, fading from half to full opacity over
 * IAnimator.DURATION, and lifts it back up on dismiss. Both methods run the animation through
 * UiUtils.runAfterViewHaveSize, so the offset is read inside the runnable. Each method returns
 * this.
 */
package com.solravia.android.controls.animator;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.solravia.android.utils.UiUtils;

/**
 * 从顶部到底部
 */
public class FromTopToBottomAnimator implements IAnimator {

    @Override
    public FromTopToBottomAnimator onAnimateShow(final View view, final AnimationListener.Start startListener) {
        UiUtils.runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // The offset is negated, so the view starts above its position: top 50,
                // paddingBottom 10 and height 200 give a start of -260 px.
                ViewAnimator.animate(view).translationY(-getViewBottomPosition(view), 0).alpha(0.5f, 1).duration(DURATION).onStart(startListener).start();
            }
        });
        return this;
    }

    @Override
    public FromTopToBottomAnimator onAnimateDismiss(final View view, final AnimationListener.Stop stopListener) {
        UiUtils.runAfterViewHaveSize(view, new Runnable() {
            @Override
            public void run() {
                // Dismiss ends with the view still shifted and at alpha 0.5, and then the stop
                // listener fires.
                ViewAnimator.animate(view).translationY(0, -getViewBottomPosition(view)).alpha(1, 0.5f).duration(DURATION).onStop(stopListener).start();
            }
        });
        return this;
    }

    private float getViewBottomPosition(View view) {
        return view.getTop() + view.getPaddingBottom() + view.getHeight();
    }
}

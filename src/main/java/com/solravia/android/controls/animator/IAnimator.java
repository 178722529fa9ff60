/*
 * Shared contract for the show and dismiss animations on a view, with constants used by its
 * implementations.
 */
package com.solravia.android.controls.animator;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.solravia.android.R;

/**
 * 动画器
 */
public interface IAnimator {
    /**
     * The length of each ViewAnimator animation, in milliseconds.
     */
    int DURATION = 500;
    /**
     * Style resource ids from R, for window animations.
     */
    int WINDOW_ANIM_BOTTOM_ID = R.style.window_anim_bottom;
    int WINDOW_ANIM_FADE_ID = R.style.window_anim_fade;

    IAnimator onAnimateShow(View view, AnimationListener.Start startListener);

    IAnimator onAnimateDismiss(View view, AnimationListener.Stop stopListener);
}

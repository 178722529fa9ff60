// Stand-in for ViewAnimator's listener types (the florent37 ViewAnimator library, not served here).
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}

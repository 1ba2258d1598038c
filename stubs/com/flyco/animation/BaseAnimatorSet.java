// Stand-in for FlycoAnimation (com.flyco.animation.BaseAnimatorSet): a working replacement written
// from this app's calls. An entrance animation a BaseDialog plays on its content view when shown.
package com.flyco.animation;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimatorSet {

    private static final long DURATION = 200;

    /** The animation of this entrance for the view. */
    protected abstract Animator createAnimator(View view);

    public void playOn(View view) {
        Animator animator = createAnimator(view);
        animator.setDuration(DURATION);
        animator.start();
    }
}

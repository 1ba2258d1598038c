// Stand-in for FlycoAnimation (com.flyco.animation.FadeEnter.FadeEnter): a working replacement
// written from this app's calls. The view fades in.
package com.flyco.animation.FadeEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FadeEnter extends BaseAnimatorSet {

    @Override
    protected Animator createAnimator(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    }
}

// Stand-in for FlycoAnimation (com.flyco.animation.SlideEnter.SlideTopEnter): a working replacement
// written from this app's calls. The view slides down into place from above while fading in.
package com.flyco.animation.SlideEnter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopEnter extends BaseAnimatorSet {

    @Override
    protected Animator createAnimator(View view) {
        float from = -250 * view.getResources().getDisplayMetrics().density;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", from, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        return set;
    }
}

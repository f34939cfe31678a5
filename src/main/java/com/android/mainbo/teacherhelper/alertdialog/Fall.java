/*
 * Entrance effect that shrinks a view from double size to normal while fading it in, with every
 * animator added together to the set from getAnimatorSet.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // The fade lasts half again as long as the scaling, so with 700 ms the view reaches size 1
        // at 700 ms but is fully opaque only at 1050 ms.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", new float[] { 2, 1.5f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", new float[] { 2, 1.5f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2));
    }
}

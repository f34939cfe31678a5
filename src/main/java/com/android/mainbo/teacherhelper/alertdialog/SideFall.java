/*
 * Entrance effect that drops a view from double size, tilted 25 degrees and shifted 80 px right,
 * down to its normal place while fading it in.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SideFall extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // The four motion animators share mDuration and finish together; alpha alone runs 1.5
        // times longer, so the view keeps brightening after it has landed.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", new float[] { 2, 1.5f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", new float[] { 2, 1.5f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "rotation", new float[] { 25, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationX", new float[] { 80, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2));
    }
}

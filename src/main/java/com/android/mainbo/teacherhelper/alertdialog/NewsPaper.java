/*
 * Entrance effect that spins a view three full turns back to upright while it grows from a tenth
 * of its size and fades in.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // Rotation keyframes are evenly spaced, so each 360-degree turn takes a third of
        // mDuration; scale passes 0.5 at the midpoint, and the fade outlasts both.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotation", new float[] { 1080, 720, 360, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2),
                ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0.1f, 0.5f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.1f, 0.5f, 1 }).setDuration(mDuration));
    }
}

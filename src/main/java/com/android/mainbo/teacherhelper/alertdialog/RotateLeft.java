/*
 * Entrance effect that turns a view from edge-on about its vertical axis to flat while sliding it
 * in from 300 px left and fading it in.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // Tilt and slide share mDuration and end together; alpha runs 1.5 times longer and
        // finishes last.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", new float[] { 90, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationX", new float[] { -300, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2));
    }
}

/*
 * Entrance effect that tips a view from edge-on about its horizontal axis to flat while sliding it
 * up from 300 px below and fading it in.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // Tilt and slide share mDuration and end together; alpha runs 1.5 times longer and
        // finishes last.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", new float[] { 90, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationY", new float[] { 300, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 1 }).setDuration(mDuration * 3 / 2));
    }
}

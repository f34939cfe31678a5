/*
 * Entrance effect that opens a view from an edge-on, zero-size sliver to full size facing forward,
 * fading it in.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // Five keyframes split mDuration into quarters; the repeated 88 and 0.9 values hold the
        // view almost edge-on for one quarter. Alpha uses four keyframes over 1.5 times the
        // length, so its steps don't line up.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", new float[] { 90, 88, 88, 45, 0 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", new float[] { 0, 0.4f, 0.8f, 1 }).setDuration(mDuration * 3 / 2),
                ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0, 0.5f, 0.9f, 0.9f, 1 }).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0, 0.5f, 0.9f, 0.9f, 1 }).setDuration(mDuration));
    }
}

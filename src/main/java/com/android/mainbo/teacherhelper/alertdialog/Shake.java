/*
 * Moves a view side to side along X over mDuration, using a single animator.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // All fourteen values are equally spaced X positions, alternating near 0 and ±25 px, and
        // ending at 0 so the view settles where it started.
        getAnimatorSet().playTogether(ObjectAnimator
                .ofFloat(view, "translationX",
                        new float[] { 0, 0.1f, -25, 0.26f, 25, 0.42f, -25, 0.58f, 25, 0.74f, -25, 0.9f, 1, 0 })
                .setDuration(mDuration));
    }
}

/*
 * Base for dialog entrance effects. start resets the view's pivot and transforms to a neutral
 * state, then lets the subclass add animators to the shared AnimatorSet, then starts the set.
 * mDuration defaults to 700 ms, and setDuration returns this for chaining.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * 对话框入场效果的基类：子类在 setupAnimation 里往 AnimatorSet 中放动画，时长取 mDuration。
 */
public abstract class BaseEffects {

    private static final int DURATION = 700;

    protected long mDuration = DURATION;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    public void start(View view) {
        reset(view);
        setupAnimation(view);
        mAnimatorSet.start();
    }

    // 以视图中心为轴，并回到静止状态，各效果都从这里开始
    private void reset(View view) {
        // The pivot uses the measured size, so the view must already be measured; before that both
        // values are 0 and the pivot sits at the top-left corner.
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
        ViewHelper.setAlpha(view, 1);
        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);
        ViewHelper.setRotation(view, 0);
        ViewHelper.setRotationX(view, 0);
        ViewHelper.setRotationY(view, 0);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    public BaseEffects setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }
}

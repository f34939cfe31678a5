/*
 * Rotates its image in 30-degree steps by reposting one Runnable on a Handler every interval. It
 * stops when the step count runs out or stopAnimation removes the Runnable.
 */
package com.android.mainbo.teacherhelper.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 磁带轮子：每隔 interval 毫秒转一步，forward 为顺时针；count 限定步数，不给则一直转到 stopAnimation。
 */
public class WheelImageView extends ImageView {

    // 每一步转过的角度
    private static final float STEP_DEGREES = 30;

    private Handler mHandler = new Handler();
    private long mInterval;
    private boolean mForward;
    // 还剩的步数，-1 表示不限
    private int mCount;

    private Runnable mRotateRunnable = new Runnable() {

        @Override
        public void run() {
            // Modulo keeps the angle between -360 and 360; twelve steps make a full turn.
            setRotation((getRotation() + (mForward ? STEP_DEGREES : -STEP_DEGREES)) % 360);
            if (mCount > 0) {
                mCount--;
            }
            // With count 3 it runs three times (3, 2, 1, 0) and stops; -1 never reaches 0, so it
            // repeats; 0 still turns one step.
            if (mCount != 0) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public WheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(long interval, boolean forward) {
        startAnimation(interval, forward, -1);
    }

    public void startAnimation(long interval, boolean forward, int count) {
        // Removing first keeps a restart from running two chains at once.
        mHandler.removeCallbacks(mRotateRunnable);
        mInterval = interval;
        mForward = forward;
        mCount = count;
        mHandler.postDelayed(mRotateRunnable, mInterval);
    }

    public void stopAnimation() {
        mHandler.removeCallbacks(mRotateRunnable);
    }
}

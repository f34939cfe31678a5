/*
 * Draws a spinning arc indicator. A repeating ValueAnimator sweeps progress from 0 to 1 on an
 * eased curve, each update redraws the arc, and each repeat moves to the next of three colors read
 * from XML attributes. startAnim must be called to begin, and detaching from the window cancels
 * the animator.
 */
package com.android.mainbo.teacherhelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.mainbo.teacherhelper.R;

/**
 * 自己转动的圆形进度：弧从 0 画满一圈后换下一种颜色（color1 -> color2 -> color3）再来。
 */
public class CircleProgress extends View {

    /**
     * Milliseconds per full circle.
     */
    private static final long DURATION = 1500;

    private int[] mColors = new int[3];
    private int mColorIndex = 0;
    // 当前这一圈画到的比例，0 到 1
    private float mProgress = 0;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private ValueAnimator mAnimator;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        // Falls back to red, green and blue when the attributes are absent.
        mColors[0] = a.getColor(R.styleable.CircleProgress_color1, Color.RED);
        mColors[1] = a.getColor(R.styleable.CircleProgress_color2, Color.GREEN);
        mColors[2] = a.getColor(R.styleable.CircleProgress_color3, Color.BLUE);
        // recycle releases the TypedArray after reading, so it must not be used afterwards.
        a.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnim() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new EaseInOutCubicInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Modulo wraps index 2 back to 0, cycling through the three colors.
                mColorIndex = (mColorIndex + 1) % mColors.length;
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 对话框关掉后不再转
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle fits the smaller padded side: a 200x120 view with 10 padding gives size 100
        // and stroke 10.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 10;
        // Centers the square in the padded area; in the example, left is 10 + (180 - 100) / 2 =
        // 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Inset by half the stroke so the thick line stays inside the square instead of being
        // clipped.
        mOval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
        mPaint.setStrokeWidth(stroke);
        // The color changes only on repeat, so each full sweep stays one color.
        mPaint.setColor(mColors[mColorIndex]);
        // 从正上方顺时针画
        canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
    }
}

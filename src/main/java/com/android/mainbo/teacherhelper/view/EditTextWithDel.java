/*
 * An EditText that shows a delete icon as its right compound drawable only while it has text and
 * focus. It re-checks after every text or focus change and clears the text when a touch is
 * released over the icon.
 */
package com.android.mainbo.teacherhelper.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.android.mainbo.teacherhelper.R;

/**
 * 带删除按钮的输入框：有内容且有焦点时右侧显示删除图标，点图标清空内容。
 */
public class EditTextWithDel extends EditText {

    private Drawable mDelDrawable;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDelDrawable = getResources().getDrawable(R.drawable.ic_login_del);
        // Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws with the drawable's existing bounds.
        mDelDrawable.setBounds(0, 0, mDelDrawable.getIntrinsicWidth(), mDelDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        // Covers text set from XML in the super constructor, before the watcher was attached.
        setDrawable();
    }

    // 有内容且有焦点才显示删除图标，保留左、上、下的图标
    private void setDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = (length() > 0 && hasFocus()) ? mDelDrawable : null;
        // Indexes are left, top, right and bottom.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在右侧图标上就清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area ends at the right padding and is one icon wide; width 300, padding 10
            // and icon 40 give x from 250 to 290.
            int left = getWidth() - getPaddingRight() - mDelDrawable.getIntrinsicWidth();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event still reaches EditText, so cursor and focus handling continue.
        return super.onTouchEvent(event);
    }
}

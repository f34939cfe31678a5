/*
 * A Dialog that inflates dialog_layout in its constructor, offers chained setters for text,
 * colors, icon, buttons and animation, and acts as its own show listener. When shown, onShow
 * creates a fresh effect from the chosen Effectstype, applies the stored duration and plays it on
 * the parentPanel layout. withEffect must be called before show, because onShow reads type
 * directly.
 */
package com.android.mainbo.teacherhelper.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;

/**
 * 带入场效果的提示对话框（布局 dialog_layout），各 with/set 方法返回自身以便链式调用。
 * 按钮在给出文字之前不显示；显示时在对话框内容上播放所选效果。
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

    private Effectstype type;

    private LinearLayout mLinearLayoutView;

    private View mDivider;

    private TextView mTitle;

    private TextView mMessage;

    private ImageView mIcon;

    private Button mButton1;

    private Button mButton2;

    /**
     * Starts at 0. onShow always passes it to setDuration, replacing the 700 ms default in
     * BaseEffects, so without withDuration the effect's mDuration becomes 0.
     */
    private int mDuration;

    public NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        init();
    }

    // 每次都新建，避免上一个对话框的设置残留
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context, R.style.dialog_untran);
    }

    /**
     * Views are looked up once here. Every with/set method writes straight into them, so settings
     * take effect whether applied before or after show.
     */
    private void init() {
        setContentView(R.layout.dialog_layout);
        mLinearLayoutView = (LinearLayout) findViewById(R.id.parentPanel);
        mDivider = findViewById(R.id.titleDivider);
        mTitle = (TextView) findViewById(R.id.alertTitle);
        mMessage = (TextView) findViewById(R.id.message);
        mIcon = (ImageView) findViewById(R.id.icon);
        mButton1 = (Button) findViewById(R.id.button1);
        mButton2 = (Button) findViewById(R.id.button2);
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // 对话框已布局，效果以内容中心为轴
        BaseEffects animator = type.getAnimator();
        animator.setDuration(mDuration);
        animator.start(mLinearLayoutView);
    }

    public NiftyDialogBuilder withDividerColor(String colorString) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else; the same holds for every color setter below.
        mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence msg) {
        mMessage.setText(msg);
        return this;
    }

    public NiftyDialogBuilder withMessageColor(String colorString) {
        mMessage.setTextColor(Color.parseColor(colorString));
        return this;
    }

    // 给背景图上色，背景保留自己的透明度
    public NiftyDialogBuilder withDialogColor(String colorString) {
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(Color.parseColor(colorString)));
        return this;
    }

    public NiftyDialogBuilder withIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        // A button appears only once it is given text; setting a click listener alone does not
        // show it.
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        return this;
    }

    /**
     * The listener does not dismiss the dialog; it must call dismiss itself if the dialog should
     * close.
     */
    public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        // Calls setCanceledOnTouchOutside and returns the builder so the call can be chained.
        setCanceledOnTouchOutside(cancelable);
        return this;
    }
}

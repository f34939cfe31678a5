/*
 * A bottom-anchored, full-width menu dialog with two buttons. A tap dismisses it and reports 1 or
 * 2 to the listener.
 */
package com.android.mainbo.teacherhelper.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.android.mainbo.teacherhelper.R;

/**
 * 底部"更多"菜单：button1 删除(1)，button2 重命名(2)
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    public interface OnBottomDialogClick {
        void onBottomDialogClick(int whichButton);
    }

    private OnBottomDialogClick listener;

    public BottomDialog(Activity activity, OnBottomDialogClick listener) {
        super(activity, R.style.more_action_themes);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_action_dialog);
        // Gravity and size are applied after setContentView in onCreate, so the window exists and
        // the sheet spans the screen width at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than button1 reports 2, since only the two buttons have this listener.
        listener.onBottomDialogClick(v.getId() == R.id.button1 ? 1 : 2);
    }
}

/*
 * Bottom or top popup dialog that shows share targets from ShareAdapter in a grid. Tapping a cell
 * passes that cell's Integer from the adapter to PickerMethod.loadShareData and then dismisses the
 * dialog. The constructor casts the context to Activity, so it must be one. Each show method sets
 * the window animation, gravity, offsets and layout and then calls show(). On the first show,
 * show() runs onCreate, which builds the grid and attaches the click listener.
 */
package com.android.mainbo.teacherhelper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.adapter.ShareAdapter;
import com.android.mainbo.teacherhelper.interfaces.PickerMethod;

/**
 * 分享菜单列表
 * 
 */
public class ShareMenuDialog extends Dialog {
    public static final int SHARE_TO_FRIENDS = 0;
    public static final int SHARE_TO_WEIX = 1;
    public static final int SHARE_TO_QQFRIEND = 2;
    public static final int SHARE_TO_QQZONE = 3;
    private GridView gridView;
    private ShareAdapter popAdapter;
    private boolean imageDownloadSucc = false; // 图片下载成功标记
    private Context context;
    public PickerMethod pickerMethod;

    public ShareMenuDialog(Context context, PickerMethod pickerMethod) {
        super(context, R.style.DialogMenu_SNS);
        this.context = context;
        this.pickerMethod = pickerMethod;
        setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initContentView; requesting a window feature after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContentView();
        // Needs gridView, so it follows initContentView.
        setListenter();
    }

    private void initContentView() {
        setContentView(R.layout.sharemenu_layout);
        initView();
    }

    private void initView() {
        popAdapter = new ShareAdapter(context);
        gridView = (GridView) findViewById(R.id.share_gridview);
        gridView.setAdapter(popAdapter);
        popAdapter.notifyDataSetChanged();
    }

    public void showBottonDialog() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // MATCH_PARENT is -1, so here it acts as a one-pixel offset, not a size. The full width
        // comes from setLayout below.
        wl.x = WindowManager.LayoutParams.MATCH_PARENT;
        wl.y = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        // Sends the changed attributes to the window's view if it is already attached. Before the
        // first show nothing is attached yet.
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }

    /**
     * Under BOTTOM gravity, mHeight is the distance from the bottom edge. For example, 120 lifts
     * the menu 120 px above the bottom of the screen.
     */
    public void showBottonDialog(int mHeight) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = WindowManager.LayoutParams.MATCH_PARENT;
        wl.y = mHeight;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // Only a display that reports exactly 720 by 1208 gets a fixed height of 390 px. Every
        // other size wraps the grid's content.
        if ((screenWidth == 720 && screenHeight == 1208)) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, 390);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    /**
     * Under TOP gravity, y is measured from the top edge, so the menu sits 2 px below an
     * mHeight-tall area. For example, 96 gives an offset of 98. It uses the upward animation
     * style, and x = 0 keeps it flush left.
     */
    public void showTopDialog(int mHeight) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_menu_up_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = mHeight + 2;
        window.setAttributes(wl);
        window.setGravity(Gravity.TOP);
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }

    private void setListenter() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the adapter's value for the cell, not the position, and dismisses only
                // after loadShareData returns.
                Integer selectionId = popAdapter.getItem(position);
                pickerMethod.loadShareData(selectionId);
                ShareMenuDialog.this.dismiss();
            }
        });
    }

}

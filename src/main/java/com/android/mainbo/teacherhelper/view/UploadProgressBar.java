/*
 * Wraps a Dialog that shows an upload with a CircleProgress animation, a title, a path line and a
 * cancel button. The constructor only creates the dialog. initDialog must run before setTitle or
 * showFilePath, because it inflates the layout, finds the views, starts the animation and shows
 * the dialog. The cancel button calls the optional OnCancelTask and then dismisses the dialog.
 */
package com.android.mainbo.teacherhelper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;

public class UploadProgressBar {

    private Context mContext;
    private Dialog mDialog;
    private CircleProgress mProgressView;
    private TextView tv_title;
    private TextView tv_path;
    private String mFilePath;
    private Button btn_cancel;

    private OnCancelTask cancelTaskCallback;

    /**
     * Only dismisses. setCancelable(false) in initDialog keeps the back key from reaching this
     * listener.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }

    };

    public UploadProgressBar(Context context, OnCancelTask canceltask) {
        mContext = context;
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setOnCancelListener(onCancelListener);

        if (canceltask != null) {
            cancelTaskCallback = canceltask;
        }
    }

    public void initDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_circle_progressbar, null);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);

        // mContext must be an Activity, or this cast throws. The width is the screen width minus
        // 200 px, so a 720-px display gives a 520-px dialog.
        WindowManager wm = ((Activity) mContext).getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.width = display.getWidth() - 200;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(lp);

        mProgressView = (CircleProgress) mDialog.findViewById(R.id.progress);
        // Starts the animation before the dialog is shown. colseDialog only dismisses the dialog.
        mProgressView.startAnim();
        tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        tv_path = (TextView) mDialog.findViewById(R.id.tv_path);
        btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback is optional, and the dialog closes either way.
                if (cancelTaskCallback != null) {
                    cancelTaskCallback.cancle();
                }
                colseDialog();
            }
        });
        mDialog.show();
    }

    public void showFilePath(String path) {
        tv_path.setText(path);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    // The circular progress view animates on its own, so the percentage is ignored.
    public void setProgress(int percent) {
    }

    public void colseDialog() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Displays rootPath, while fileFullPath is only stored in mFilePath.
     */
    public void setFilePath(String fileFullPath, String rootPath) {
        this.mFilePath = fileFullPath;
        showFilePath(rootPath);
    }

    /**
     * Separate from DownloadProgressBar.OnCancelTask, so a caller must implement the interface of
     * the dialog it creates.
     */
    public interface OnCancelTask {
        public void cancle();
    }
}

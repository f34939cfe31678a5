/*
 * Wraps a Dialog that shows download progress: a 0 to 100 ProgressBar, a percent label, a title, a
 * path line and a cancel button. The constructor only creates the dialog. initDialog must run
 * before setTitle, setProgress or showFilePath, because it inflates the layout, fills in the view
 * fields and shows the dialog. Until then those fields are null. The cancel button calls the
 * optional OnCancelTask and then dismisses the dialog.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.mainbo.teacherhelper.R;

public class DownloadProgressBar {

    private Context mContext;
    private Dialog mDialog;
    private ProgressBar mProgressBar;
    private TextView tv_title;
    private TextView tv_path;
    private TextView tv_percent;
    private String mFilePath;
    private Button btn_cancel;

    private OnCancelTask cancelTaskCallback;

    /**
     * Only dismisses. Because initDialog calls setCancelable(false), the back key does not reach
     * this listener, so the user cancels through the button instead.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }

    };

    public DownloadProgressBar(Context context, OnCancelTask canceltask) {
        mContext = context;
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setOnCancelListener(onCancelListener);

        if (canceltask != null) {
            cancelTaskCallback = canceltask;
        }
    }

    public void initDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_progressbar, null);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);

        // mContext must be an Activity, or this cast throws. The dialog width is the screen width
        // minus 200 px, so a 1080-px-wide display gives an 880-px dialog.
        WindowManager wm = ((Activity) mContext).getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.width = display.getWidth() - 200;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(lp);

        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.progressBar1);
        tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        tv_path = (TextView) mDialog.findViewById(R.id.tv_path);
        tv_percent = (TextView) mDialog.findViewById(R.id.tv_percent);
        btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback is optional, and the dialog closes whether or not it is set.
                if (cancelTaskCallback != null) {
                    cancelTaskCallback.cancle();
                }
                colseDialog();
            }
        });
        // Fixes the scale that setProgress relies on: a determinate bar with a maximum of 100.
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mDialog.show();
    }

    public void showFilePath(String path) {
        tv_path.setText(path);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Expects a value from 0 to 100. For example, 42 moves the bar to 42 and sets the label to
     * "42%". The bar clamps values outside that range, but the label shows the raw number.
     */
    public void setProgress(int percent) {
        mProgressBar.setProgress(percent);
        tv_percent.setText(percent + "%");
    }

    public void colseDialog() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Displays rootPath, not fileFullPath. The full path is only stored in mFilePath.
     */
    public void setFilePath(String fileFullPath, String rootPath) {
        this.mFilePath = fileFullPath;
        showFilePath(rootPath);
    }

    /**
     * Implemented by whoever owns the download task. cancle is called from the cancel button
     * before the dialog closes.
     */
    public interface OnCancelTask {
        public void cancle();
    }
}

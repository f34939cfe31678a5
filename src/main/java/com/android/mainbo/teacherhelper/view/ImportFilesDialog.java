/*
 * Wraps a Dialog with two image buttons that open the audio or video selection activity and then
 * dismiss. Each createDialog call builds and shows a fresh dialog and replaces mDialog.
 */
package com.android.mainbo.teacherhelper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.activity.SelectAudioActivity;
import com.android.mainbo.teacherhelper.activity.SelectVideoActivity;

/**
 * 导入文件对话框：选音频或视频后打开对应的选择页面，并关闭对话框。
 */
public class ImportFilesDialog {

    private Context mContext;
    private Dialog mDialog;

    public ImportFilesDialog(Context context) {
        mContext = context;
    }

    public void createDialog() {
        // Built with the stored context, which must be able to host a dialog window, such as an
        // Activity.
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(R.layout.importfiles_dialog);
        // Touching outside closes the dialog without starting anything.
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.findViewById(R.id.m_img_audio).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SelectAudioActivity.class));
                // Dismissed only after the launch has been requested.
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.m_img_video).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SelectVideoActivity.class));
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}

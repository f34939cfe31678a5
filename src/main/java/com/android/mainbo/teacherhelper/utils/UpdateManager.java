/*
 * Runs an app update through two dialogs: a notice with the release text, then a progress dialog
 * while a background thread downloads the APK into the app root directory. The worker thread never
 * touches views. It posts progress, completion or error messages to mHandler, which updates the
 * bar, dismisses the dialog and opens the installer. Cancel sets a volatile flag that the download
 * loop checks.
 */
package com.android.mainbo.teacherhelper.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.android.mainbo.teacherhelper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示有新版本，确认后下载安装包到应用根目录并显示进度，下载完打开安装界面。
 */
public class UpdateManager {

	/**
	 * Message codes sent from the download thread to mHandler; for DOWN_UPDATE, arg1 carries the
	 * percent.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	private Context mContext;
	// 新版本说明
	private String updateMsg;
	// 安装包地址
	private String apkUrl;

	private Dialog downloadDialog;
	private ProgressBar mProgress;

	// 下载到的文件
	private File apkFile;
	// 取消下载
	private volatile boolean interceptFlag = false;

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the manager must be
	 * built on the UI thread for these view updates.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				ToastUtil.showToast(mContext, "下载失败");
				break;
			}
		}
	};

	public UpdateManager(Context context, String content, String apkUrl) {
		this.mContext = context;
		this.updateMsg = content;
		this.apkUrl = apkUrl;
	}

	// 检查更新：弹出提示
	public void checkUpdateInfo() {
		showNoticeDialog();
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateMsg);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String rootDir = SDcardUtils.getAppRootDir();
				// The saved file takes the URL's last path segment; a URL ending in /files/app.apk
				// saves as app.apk.
				String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
				apkFile = new File(rootDir, fileName);
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		// Back and outside taps cannot close it, so Cancel is the only way to set interceptFlag.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();

		// Started after show, so mProgress exists before the first DOWN_UPDATE arrives.
		new Thread(mdownApkRunnable).start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[1024];
				int count = 0;
				int numread;
				// The flag is tested before each read, so a cancel stops within one 1 KB chunk.
				while (!interceptFlag && (numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					count += numread;
					// Long math keeps count * 100 from overflowing int on large files; 524288
					// bytes of a 2097152-byte file gives 25.
					mHandler.obtainMessage(DOWN_UPDATE, (int) (count * 100L / length), 0).sendToTarget();
				}
				fos.close();
				is.close();
				conn.disconnect();
				if (interceptFlag) {
					// 取消了，不留半个安装包
					apkFile.delete();
				} else {
					// Only a completed, uncancelled download posts DOWN_OVER, which dismisses the
					// dialog and installs.
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	};

	// 打开安装界面
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}

/*
 * Runs one HTTP download on its own DownLoadThread and lets the caller cancel it. start builds a
 * thread whose runnable runs a DownLoadTask, passing the thread itself so the task can poll its
 * flag; stop only clears that flag. Anything the task throws is reported to the handler as a
 * completion message with arg1 0 and the FileItem.
 */
package com.android.mainbo.teacherhelper.oss;

import android.os.Handler;
import android.os.Message;

import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.fragment.MyFilesFragment;

public class DownLoadFile {
	private final String TAG = DownLoadFile.class.getSimpleName();

	private DownLoadThread mThread;
	private String mUrl;
	private String mTargetPath;
	private Handler mHandler;
	private FileItem fileItem;

	public DownLoadFile(String url, String target, Handler handler,
                        FileItem fileItem) {
		mUrl = url;
		mTargetPath = target;
		mHandler = handler;
		this.fileItem = fileItem;
	}

	public void start() {
		mThread = new DownLoadThread(new Runnable() {
			@Override
			public void run() {
				DownLoadTask down = new DownLoadTask(mUrl, mTargetPath,
						mHandler, fileItem);
				try {
					down.start(mThread);
				} catch (Exception e) {
					Thread.currentThread().interrupt();
					sendMsg(0);
				}
			}
		});
		// The flag must be set before the thread starts, because the task checks it before writing
		// its first chunk and would otherwise stop at once and report 0.
		mThread.startDownload();
		mThread.start();
	}

	public void stop() {
		if (mThread != null) {
			mThread.stopDwonload();
		}
	}

	public String getFilePath() {
		return mTargetPath;
	}

	private void sendMsg(int isSuccess) {
		Message msg = new Message();
		msg.what = MyFilesFragment.NOTIFY_COMPLETE_DOWNLOAD;
		msg.arg1 = isSuccess;
		msg.obj = fileItem;
		mHandler.sendMessage(msg);
	}
}

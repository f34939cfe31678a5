/*
 * Copies the body of a URL into a local file in 1024-byte chunks and reports the outcome to a
 * Handler as a completion message carrying the FileItem, with arg1 2 for success and 0 for
 * failure. DownLoadFile calls start with the DownLoadThread it runs on, and that thread's flag is
 * read before every write so a stop ends the copy. IOExceptions from connecting or reading leave
 * start for the caller to report.
 */
package com.android.mainbo.teacherhelper.oss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.mainbo.teacherhelper.bean.FileItem;
import com.android.mainbo.teacherhelper.fragment.MyFilesFragment;
import com.android.mainbo.teacherhelper.utils.ToastUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadTask {
	private String TAG = DownLoadTask.class.getSimpleName();
	private String mUrl;
	private Handler mHandler;
	private String mFileFullPath;
	private FileItem fileItem;
	private int mFileSize;

	public DownLoadTask(String url, String fillFullPath, Handler handler,
                        FileItem fileItem) {
		this.mUrl = url;
		this.mFileFullPath = fillFullPath;
		this.mHandler = handler;
		this.fileItem = fileItem;
	}

	public void start(DownLoadThread myThread) throws IOException {
		URL myURL = new URL(mUrl);
		HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		this.mFileSize = conn.getContentLength();
		if (is == null) {
			ToastUtil.ShowNormalToast("文件为空!");
			sendMsg(0);
			return;
		}
		FileOutputStream fos = new FileOutputStream(mFileFullPath);
		byte buf[] = new byte[1024];
		do {
			int len = is.read(buf);
			if (len == -1) {
				break;
			}
			// A cleared flag ends the loop; whatever was written so far stays in the target file.
			if (myThread.getDownloadFlag()) {
				fos.write(buf, 0, len);
			} else {
				break;
			}
		} while (true);
		try {
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
			sendMsg(0);
			return;
		}
		// The flag is read again so that a download stopped mid-copy reports 0 rather than 2.
		if (myThread.getDownloadFlag()) {
			sendMsg(2);
		} else {
			sendMsg(0);
		}

	}

	private void sendMsg(int isSuccess) {
		Message msg = new Message();
		msg.what = MyFilesFragment.NOTIFY_COMPLETE_DOWNLOAD;
		msg.arg1 = isSuccess;
		msg.obj = fileItem;
		mHandler.sendMessage(msg);
	}

}

/*
 * Assorted helpers: connectivity checks on the active network, a blocking HTTP download to a file,
 * PNG-to-Base64 encoding, the extension parsing CallOtherOpenFile relies on, and a shortcut that
 * shows BottomDialog.
 */
package com.android.mainbo.teacherhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.android.mainbo.teacherhelper.view.BottomDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

	/**
	 * 网络是否可用
	 */
	public static boolean hasInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 是否正在使用WiFi
	 */
	public static boolean isWiFiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 下载文件到指定路径
	 */
	public static void downloadFile(String url, String path) throws IOException {
		// Blocks the calling thread until the whole body is written, so it must run off the UI
		// thread; IOException propagates to the caller.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(path);
		byte[] buf = new byte[1024];
		int len;
		while ((len = is.read(buf)) != -1) {
			fos.write(buf, 0, len);
		}
		fos.close();
		is.close();
	}

	/**
	 * 图片转为Base64字符串
	 */
	public static String getBase64ToBitmap(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 取文件扩展名，不含点
	 */
	public static String getExtFromFilename(String filename) {
		// Uses the last dot: archive.tar.gz gives gz, and a name without a dot gives an empty
		// string.
		int dotPosition = filename.lastIndexOf('.');
		if (dotPosition != -1) {
			return filename.substring(dotPosition + 1);
		}
		return "";
	}

	/**
	 * 弹出底部"更多"菜单：1 删除，2 重命名
	 */
	public static void showMoreDialog(Activity activity, BottomDialog.OnBottomDialogClick listener) {
		// The listener receives 1 for the first button and 2 for the second.
		new BottomDialog(activity, listener).show();
	}
}

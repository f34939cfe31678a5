/*
 * Uploads an avatar. The bitmap becomes a Base64 string via Utils.getBase64ToBitmap, is
 * URL-encoded into a form body with userId and POSTed, and the response is read through
 * PostFile.readResult. The listener receives code 0 only when the trimmed body is exactly "1".
 * Anything else gives code 1, including a non-200 status, which reads as "", and any exception.
 */
package com.android.mainbo.teacherhelper.httpUtils;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.mainbo.teacherhelper.fragment.MySettingsFragment;
import com.android.mainbo.teacherhelper.utils.LogUtils;
import com.android.mainbo.teacherhelper.utils.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上传头像（Base64编码），在子线程中调用
 */
public class UploadImg {

	/**
	 * POST userId 和 head（Base64图片），服务器返回 "1" 表示成功
	 * 结果通过listener返回：0 成功，1 失败
	 */
	public static void uploadBase64(Context context, String url, String userId, Bitmap bitmap,
			MySettingsFragment.UploadHeadListener listener) {
		try {
			// Both values must be URL-encoded because Base64 text may contain '+' and '=', which a
			// form body would read as a space and a separator.
			String params = "userId=" + URLEncoder.encode(userId, "utf-8")
					+ "&head=" + URLEncoder.encode(Utils.getBase64ToBitmap(bitmap), "utf-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(params.getBytes("utf-8"));
			os.flush();
			os.close();

			// trim lets a body such as "1\n" still count as success.
			String result = PostFile.readResult(conn).trim();
			LogUtils.i("uploadBase64--result=" + result);
			if ("1".equals(result)) {
				listener.result(0, "头像上传成功");
			} else {
				listener.result(1, "头像上传失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures from encoding, connecting or reading all end here. The listener is always
			// called on this same worker thread, so UI work inside it has to be moved to the main
			// thread.
			listener.result(1, "头像上传失败");
		}
	}
}

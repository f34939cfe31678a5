/*
 * Sends form fields and files together in one multipart/form-data POST and returns the response
 * body as text. post writes each params entry as a text part, streams each files entry as a binary
 * part, then ends the body with the closing boundary. It hands the connection to readResult, which
 * UploadImg also uses; readResult reads the body only on HTTP 200 and then disconnects. Any
 * exception in post, such as a missing file or a timeout, makes it return "".
 */
package com.android.mainbo.teacherhelper.httpUtils;

import com.android.mainbo.teacherhelper.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 以 multipart/form-data 方式提交表单字段和文件
 */
public class PostFile {
	/**
	 * Multipart headers and part endings must use CRLF, not a bare LF.
	 */
	private static final String LINE_END = "\r\n";
	/**
	 * Every part starts with "--" plus the boundary, and the final boundary also ends with "--".
	 */
	private static final String PREFIX = "--";

	/**
	 * 返回服务器的响应内容，失败返回 ""
	 */
	public static String post(String url, Map<String, String> params, Map<String, File> files) {
		// The boundary comes from the clock so it is unlikely to appear inside a part, and it must
		// equal the one sent in the Content-Type header below.
		String boundary = "----" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Timeouts are in milliseconds: 10 seconds to connect and 20 seconds for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			// Opening the output stream commits the request, so all headers above must be set
			// before this line.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 普通字段
			for (Map.Entry<String, String> entry : params.entrySet()) {
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
				sb.append("Content-Type: text/plain; charset=utf-8").append(LINE_END);
				sb.append(LINE_END);
				// Values are written as given, with no escaping. A null value becomes the text
				// "null" through StringBuilder.append.
				sb.append(entry.getValue()).append(LINE_END);
				out.write(sb.toString().getBytes("utf-8"));
			}
			// 文件
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
				sb.append("Content-Type: application/octet-stream").append(LINE_END);
				sb.append(LINE_END);
				out.write(sb.toString().getBytes("utf-8"));
				InputStream is = new FileInputStream(file);
				byte[] buf = new byte[1024];
				int len;
				// The file is copied in 1024-byte chunks until read returns -1 at end of file.
				while ((len = is.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				is.close();
				// This CRLF ends the binary data so the next boundary starts on its own line.
				out.write(LINE_END.getBytes());
			}
			// The closing delimiter, "--" + boundary + "--", tells the server no parts follow.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes());
			out.flush();
			out.close();

			String result = readResult(conn);
			LogUtils.i("PostFile--result=" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 读出响应内容并断开连接，响应不是 200 时返回 ""
	 */
	static String readResult(HttpURLConnection conn) throws IOException {
		String result = "";
		// Any status other than 200, including other 2xx codes, skips reading and leaves result as
		// "".
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The bytes are decoded as UTF-8 whatever charset the server declares.
			result = bos.toString("utf-8");
		}
		// Disconnect runs in both branches. If getResponseCode or a read throws first, the
		// IOException goes to the caller without disconnecting.
		conn.disconnect();
		return result;
	}
}

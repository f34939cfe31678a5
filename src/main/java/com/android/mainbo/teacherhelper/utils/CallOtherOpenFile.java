/*
 * Opens a remote URL or a local file in whatever installed app handles its type. The MIME type
 * comes from the lowercased extension, and an ACTION_VIEW intent is sent with it.
 */
package com.android.mainbo.teacherhelper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 调用系统中其他应用打开文件，按扩展名取MIME类型
 */
public class CallOtherOpenFile {

	/**
	 * 打开网络地址的文件
	 */
	public static void openFile(Context context, String url) {
		openUri(context, Uri.parse(url), url);
	}

	/**
	 * 打开本地文件
	 */
	public static void openFile(Context context, File file) {
		openUri(context, Uri.fromFile(file), file.getName());
	}

	private static void openUri(Context context, Uri uri, String name) {
		String ext = Utils.getExtFromFilename(name).toLowerCase();
		// An unknown or missing extension gives a null type, so the intent carries only the Uri.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type);
		context.startActivity(intent);
	}
}

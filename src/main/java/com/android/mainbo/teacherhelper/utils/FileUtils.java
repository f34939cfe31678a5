/*
 * Path and filename helpers built on plain string slicing and java.io.File existence checks.
 */
package com.android.mainbo.teacherhelper.utils;

import java.io.File;

public class FileUtils {

	/**
	 * 由路径取文件名(含扩展名)
	 */
	public static String getFileName(String path) {
		// With no separator, lastIndexOf is -1, so the whole path is returned; a trailing
		// separator gives an empty name.
		return path.substring(path.lastIndexOf(File.separator) + 1);
	}

	public static boolean isFileExist(String dir, String fileName) {
		return new File(dir, fileName).exists();
	}

	/**
	 * 文件存在时返回完整路径，否则返回""
	 */
	public static String getFilePath(String dir, String fileName) {
		File file = new File(dir, fileName);
		return file.exists() ? file.getAbsolutePath() : "";
	}

	/**
	 * 文件名含有非法字符时返回true
	 */
	public static boolean judgeChars(String name) {
		// Matches if a backslash, slash, colon, asterisk, question mark, quote, angle bracket or
		// pipe appears anywhere.
		return name.matches(".*[\\\\/:*?\"<>|].*");
	}

	/**
	 * 取文件后缀，不含点
	 */
	public static String getSuffix(String path) {
		int index = path.lastIndexOf('.');
		return index == -1 ? "" : path.substring(index + 1);
	}
}

/*
 * Null-safe emptiness checks; shareTitle falls back to content when title is null or empty,
 * without checking content itself.
 */
package com.android.mainbo.teacherhelper.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 分享标题：有标题用标题，否则用默认内容
	 */
	public static String shareTitle(String title, String content) {
		return isNotEmpty(title) ? title : content;
	}
}

/*
 * Writes info logs under one fixed tag, and only in debug builds, so release builds print nothing.
 */
package com.android.mainbo.teacherhelper.utils;

import android.util.Log;

import com.android.mainbo.teacherhelper.BuildConfig;

public class LogUtils {

	private static final String TAG = "TeacherHelper";

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, msg);
		}
	}
}

/*
 * Shows short or long Android toasts from a string or a string resource id. Most methods build a
 * new Toast on every call. The context-free overload uses the application instance from
 * BaseApplication.getInstance(). The four-argument overloads can reuse a Toast the caller passes
 * in, changing its text and duration instead of creating a new one.
 */
package com.android.mainbo.teacherhelper.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.BaseApplication;

/**
 * Toast统一管理类
 * 
 * 
 */
public class ToastUtil {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Works the same as showToast(Context, String).
	 */
	public static void showToastR(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Works the same as showToast(Context, int).
	 */
	public static void showToastR(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 正常显示Toast（短）
	 * 
	 * @param context
	 * @param msg
	 */
	public static final void ShowNormalToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 默认弹出Toast
	 * 
	 * @param msg
	 */
	public static final void ShowNormalToast(String msg) {
		// Uses the application context, so code that holds no Activity can still show a toast.
		ShowNormalToast(BaseApplication.getInstance(), msg);

	}

	/**
	 * 正常显示Toast（长）
	 * 
	 * @param context
	 * @param msg
	 */
	public static final void ShowNormalLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static final void ShowNormalLongToast(Context context, int strResId) {
		Toast.makeText(context, strResId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reassigning the toast parameter has no effect outside this method. Passing null creates and
	 * shows a new Toast that the caller never receives. Passing an existing Toast updates its text
	 * and duration and shows it again.
	 */
	public static void showToast(Context context, String message, int duration, Toast toast) {
		if (toast == null) {
			toast = Toast.makeText(context, message, duration);
		} else {
			toast.setText(message);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void showToast(Context context, int resId, int duration, Toast toast) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, duration);
		} else {
			toast.setText(resId);
			toast.setDuration(duration);
		}
		toast.show();
	}
}

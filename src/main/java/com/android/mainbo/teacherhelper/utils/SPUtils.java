/*
 * Stores and reads values in one private SharedPreferences file. Booleans keep their type, and
 * everything else is saved as its toString text.
 */
package com.android.mainbo.teacherhelper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences统一管理类
 */
public class SPUtils {

	public static final String FILE_NAME = "share_data";

	/**
	 * 保存数据，按值的类型选择保存方法
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else {
			// An Integer 5 is stored as the string "5" and must be read back with a String
			// default.
			editor.putString(key, object.toString());
		}
		editor.commit();
	}

	/**
	 * 读取数据，按默认值的类型返回
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		// A default that is neither Boolean nor String fails this cast, so reads need a String or
		// Boolean default.
		return sp.getString(key, (String) defaultObject);
	}
}

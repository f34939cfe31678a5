/*
 * Serializes an object with Java serialization and wraps the bytes as a Base64 string, and does
 * the reverse, so objects can be kept as string values; decodeBase64 only understands strings made
 * by encodeBase64.
 */
package com.android.mainbo.teacherhelper.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化后与Base64字符串互转，用于在SharedPreferences中保存对象
 */
public class Base64Utils {

	public static String encodeBase64(Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// The object and everything it references must be Serializable, or writeObject throws
			// and the caller gets an empty string.
			oos.writeObject(object);
			oos.close();
			return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static Object decodeBase64(String str) {
		// Null or empty input returns null, the same result as a decode failure.
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(str, Base64.DEFAULT)));
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

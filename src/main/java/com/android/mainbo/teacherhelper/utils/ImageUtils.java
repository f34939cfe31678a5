/*
 * Decodes the image file at a path into a full-size Bitmap, with no sampling options.
 */
package com.android.mainbo.teacherhelper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public class ImageUtils {

	/**
	 * 从本地路径读取图片，读取失败返回null
	 */
	public static Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}
}

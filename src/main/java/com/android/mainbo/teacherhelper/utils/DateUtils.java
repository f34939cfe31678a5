package com.android.mainbo.teacherhelper.utils;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/**
	 * 获取当前时间
	 * @param format 格式 如：yyyy-MM-dd HH:mm:ss 默认：MM-dd-HH:mm:ss
	 */
	public static String formatDate(String format){
		// A null or empty format falls back to a pattern with no year, e.g. "03-15-14:05:09".
		if(TextUtils.isEmpty(format)){
			format = "MM-dd-HH:mm:ss";
		}
		// A new SimpleDateFormat on each call, because that class is not thread-safe.
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(new Date());
	}
	
	/**
	 * 获取文件的最后一次修改时间
	 * @param pattern 格式 如：yyyy-MM-dd HH:mm:ss ，默认为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getModifiedTime(File file,String pattern) {
		// lastModified() returns 0 for a missing file, so the epoch is formatted in the default
		// time zone.
		Date date = new Date(file.lastModified());
		if(TextUtils.isEmpty(pattern)){
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
		return sDateFormat.format(date);
	}
	
	/**
	 * 获取当前时间
	 * @param pattern 格式 如：yyyy-MM-dd HH:mm:ss ，默认为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCreateTime(String pattern) {
		Date date = new Date(System.currentTimeMillis());
		if(TextUtils.isEmpty(pattern)){
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
		return sDateFormat.format(date);
	}
}

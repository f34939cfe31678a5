/*
 * Holds server address strings, a storage domain suffix, two signing placeholder strings and the
 * key names for locally stored space limits and bucket name, all as public static fields.
 */
package com.android.mainbo.teacherhelper.constants;

public class AppConstants {
	
	public static final String BASE_URL = "http://host1.example";
	
	public static final String UCLASS_URL = "http://host1.example";
	
	public static final String URL_LEFT = "http://host1.example/appRequest";
	
	public static final String UCLASS_URL_v3 = "http://host2.example/appRequest";
	
	public static final String URL_BASE_LEFT = "http://host1.example";
	
	/**
	 * Unlike every other field here this one is not final, so any code can reassign it at runtime.
	 * It begins with a dot, so it only forms a host name once something is put in front of it.
	 */
	public static String BASE_FILE_DOWNLOAD = ".oss-cn-hangzhou.aliyuncs.com/";//阿里云OSS存储服务器域名
	
	public static final String BASE_URL_TEST = "http://192.168.0.27/zszs/";
	
	public static final String BASE_URL_SHARE = "http://host1.example/publicity.html";
	
	
	public static final String RANDOM_ADD_SPACE_STRING = "ADD_SPACE_SIGN_PLACEHOLDER";//签名字符
	public static final String RANDOM_MODIFY_CLOUD_PWD_STRING = "MODIFY_CLOUD_PWD_SIGN_PLACEHOLDER";//签名字符
	
	public static final String KEY_ADD_SPACE = "add_space";//增加空间
	/**
	 * These are key names for locally stored values, not the values themselves.
	 */
	public static final String LOCAL_MAX_SPACE = "max_space";
	public static final String LOCAL_MIN_SPACE = "min_space";
	public static final String LOCAL_BUCKET_NAME = "bucket_name";//云存储的 bucket_name
	
}

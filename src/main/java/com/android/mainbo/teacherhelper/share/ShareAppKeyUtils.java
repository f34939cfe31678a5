/*
 * Constants holding the QQ application ID and key and the WeChat application ID and secret used
 * for authorization.
 */
package com.android.mainbo.teacherhelper.share;

 public class ShareAppKeyUtils {
	/**
	 * QQ 和微信授权字段信息
	 */
	public static final String QQ_APP_ID ="YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY ="YOUR_QQ_APP_KEY";
	public static final String WX_APP_ID ="YOUR_WX_APP_ID";
	public static final String WX_APP_SECRET ="YOUR_WX_APP_SECRET";

}

/*
 * Constants holding the QQ application ID and key and the WeChat application ID.
 */
package com.android.mainbo.teacherhelper.share;

public class ShareApi {
	public static final String QQ_APP_ID ="YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY ="YOUR_QQ_APP_KEY";
	public static final String WEIXIN_APP_ID ="YOUR_WEIXIN_APP_ID";
}

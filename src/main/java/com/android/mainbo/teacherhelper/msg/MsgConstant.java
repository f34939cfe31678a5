/*
 * Message names shared by MsgCenter senders and listeners; OssService fires the video refresh
 * after an upload is registered.
 */
package com.android.mainbo.teacherhelper.msg;

public  class MsgConstant {
	public final static String MSG_TEST = "msg_test";
	public final static  String MSG_REFRESH_VIDEO="msg_refresh_video";
}

/*
 * Callback that MsgCenter delivers fired messages to, with the sender (null from fireNull), the
 * name and the arguments.
 */
package com.android.mainbo.teacherhelper.msg;

public interface MsgListener{
	public void onMsg(Object sender, String msg, Object... args);
}

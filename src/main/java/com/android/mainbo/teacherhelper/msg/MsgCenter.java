/*
 * Static front for one shared MsgObservable that every caller uses. Components register
 * MsgListener objects for message names, then fire a name with arguments, optionally with a
 * sender; fireNull passes null as the sender. clear and remove act on the same shared observable.
 */
package com.android.mainbo.teacherhelper.msg;

public class   MsgCenter {
	private static MsgObservable observable = new MsgObservable();

	public static void addListener(MsgListener listener, String... msgs) {
		observable.addListener(listener, msgs);
	}

	public static void clear() {
		observable.clear();
	}

	public static void fireNull(String msg, Object... args) {
		observable.fire(null, msg, args);
	}

	public static void fireSender(Object sender, String msg, Object... args) {
		observable.fire(sender, msg, args);
	}

	public static void remove(MsgListener listener) {
		observable.remove(listener);
	}

	public static void remove(String msg, MsgListener listener) {
		observable.remove(msg, listener);
	}

}

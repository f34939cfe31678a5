package com.android.mainbo.teacherhelper.msg;

public class   MsgCenter {
	private static MsgObservable stub = new MsgObservable();

	public static void addListener(MsgListener listener, String... msgs) {
		stub.addListener(listener, msgs);
	}

	public static void clear() {
		stub.clear();
	}

	public static void fireNull(String msg, Object... args) {
		stub.fire(null, msg, args);
	}

	public static void fireSender(Object sender, String msg, Object... args) {
		stub.fire(sender, msg, args);
	}

	public static void remove(MsgListener listener) {
		stub.remove(listener);
	}

	public static void remove(String msg, MsgListener listener) {
		stub.remove(msg, listener);
	}

}

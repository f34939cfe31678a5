/*
 * Maps each message name to the listeners registered for it, and fire calls those listeners on the
 * caller's thread. Registration and removal are synchronized on the instance. fire copies the list
 * while holding the lock and calls the listeners after releasing it, so a listener can add or
 * remove listeners during delivery without a ConcurrentModificationException.
 */
package com.android.mainbo.teacherhelper.msg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按消息名登记监听器，在发消息的线程上回调
 */
public class MsgObservable {
	private final Map<String, List<MsgListener>> listeners = new HashMap<String, List<MsgListener>>();

	/**
	 * Varargs lets one call register a listener under several names. Registering the same listener
	 * twice under one name adds it twice, so it is called twice per fire.
	 */
	public synchronized void addListener(MsgListener listener, String... msgs) {
		for (String msg : msgs) {
			List<MsgListener> list = listeners.get(msg);
			if (list == null) {
				list = new ArrayList<MsgListener>();
				listeners.put(msg, list);
			}
			list.add(listener);
		}
	}

	public synchronized void clear() {
		listeners.clear();
	}

	public void fire(Object sender, String msg, Object... args) {
		List<MsgListener> list;
		synchronized (this) {
			List<MsgListener> current = listeners.get(msg);
			if (current == null) {
				return;
			}
			// Because delivery works on this snapshot, a listener removed during delivery still
			// receives the current message.
			list = new ArrayList<MsgListener>(current);
		}
		for (MsgListener listener : list) {
			listener.onMsg(sender, msg, args);
		}
	}

	public synchronized void remove(MsgListener listener) {
		for (List<MsgListener> list : listeners.values()) {
			// ArrayList.remove drops only the first occurrence in each list, and lists left empty
			// stay in the map.
			list.remove(listener);
		}
	}

	public synchronized void remove(String msg, MsgListener listener) {
		List<MsgListener> list = listeners.get(msg);
		if (list != null) {
			list.remove(listener);
		}
	}
}

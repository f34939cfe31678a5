/*
 * Holds process-wide state: onCreate stores the single Application object in a static field and
 * sets up the image loader, and getRequestQueue lazily builds one Volley queue that every request
 * shares. The static fields carry the last SMS code, when it was fetched and its lifetime of 5 ×
 * 60 × 1000 = 300000 ms.
 */
package com.android.mainbo.teacherhelper;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

	private static BaseApplication instance;

	/**
	 * 最近一次获取的短信验证码及获取时间
	 */
	public static int CAPTCHA;
	public static long sysTime;
	/**
	 * 验证码有效时长(毫秒)
	 */
	public static long activeTime = 5 * 60 * 1000;

	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 整个应用共用的请求队列，第一次使用时创建
	 */
	public synchronized RequestQueue getRequestQueue() {
		// The method is synchronized, so two threads racing here still create only one queue.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}
}

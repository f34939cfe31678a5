/*
 * Shared Universal Image Loader settings: three DisplayImageOptions presets and the loader
 * singleton that callers pass them to. Each preset caches in memory and on disk, and shows a
 * placeholder while loading, when the URI is empty and when loading fails. The presets differ in
 * placeholder and in corner rounding.
 */
package com.android.mainbo.teacherhelper.utils;

import com.android.mainbo.teacherhelper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyImageLoader {
	/**
	 * 获取DisplayImageOptions对象 设置图片显示的一些参数
	 * showImageForEmptyUri 图片地址为空时 显示的图片 
	 * showImageOnLoading 在图片下载中 显示图片
	 */
	
	//边缘稍微圆滑的
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.topic_default_small_image)//默认图片
			.showImageForEmptyUri(R.drawable.topic_default_small_image)
			.showImageOnFail(R.drawable.topic_default_small_image)
			.showImageOnLoading(R.drawable.topic_default_small_image)
			.cacheInMemory(true) // 是否使用内存缓存
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(10))
			.build();
	/**
	 * The singleton must be initialised with a configuration through ImageLoader.init before any
	 * display call.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * A 150-pixel corner radius turns images up to 300 pixels on a side into circles, with the
	 * large placeholder.
	 */
	public static DisplayImageOptions Circleoptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.topic_default_big_image)//默认图片
			.showImageForEmptyUri(R.drawable.topic_default_big_image)
			.showImageOnFail(R.drawable.topic_default_big_image)
			.showImageOnLoading(R.drawable.topic_default_big_image)
			.cacheInMemory(true) // 是否使用内存缓存
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(150))
			.build();
	//边缘不圆滑的
	public static DisplayImageOptions ViewPageroptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.topic_default_big_image)//默认图片
			.showImageForEmptyUri(R.drawable.topic_default_big_image)
			.showImageOnFail(R.drawable.topic_default_big_image)
			.showImageOnLoading(R.drawable.topic_default_big_image)
			.cacheInMemory(true) // 是否使用内存缓存
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.build();

}

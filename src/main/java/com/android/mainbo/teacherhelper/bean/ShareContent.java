/*
 * Carries what is shared: a title, a link, an optional thumbnail bitmap, body text and an image
 * URL, all fixed in the constructor. keyword is the only field set later, through setKeyword, and
 * it has no getter.
 */
package com.android.mainbo.teacherhelper.bean;

import android.graphics.Bitmap;

/**
 * 分享内容：标题、链接、缩略图、正文、图片地址
 */
public class ShareContent {

	private String title;// 标题
	private String url;// 点击打开的链接
	private Bitmap bitmap;// 缩略图，可为null
	private String content;// 正文
	private String imageUrl;// 图片地址，可为空
	private String keyword;// 关键字

	/**
	 * The constructor does not take keyword, so it stays null until setKeyword is called.
	 */
	public ShareContent(String title, String url, Bitmap bitmap, String content, String imageUrl) {
		this.title = title;
		this.url = url;
		this.bitmap = bitmap;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}

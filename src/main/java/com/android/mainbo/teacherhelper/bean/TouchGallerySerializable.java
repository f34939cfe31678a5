/*
 * Serializable payload with a list of image paths or URLs and the clicked index. The list itself
 * must be serializable to pass through an intent extra.
 */
package com.android.mainbo.teacherhelper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 传给图片浏览页面的图片列表及点击的位置
 */
public class TouchGallerySerializable implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<String> items;
	private int clickIndex;

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}
}

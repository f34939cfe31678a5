/*
 * Immutable pair of an audio file's display name and path, both set once in the constructor.
 */
package com.android.mainbo.teacherhelper.bean;

/**
 * 本机音频文件：显示名和路径
 */
public class Audio {
	private String displayName;
	private String path;

	public Audio(String displayName, String path) {
		this.displayName = displayName;
		this.path = path;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPath() {
		return path;
	}
}

/*
 * Immutable pair of a video file's display name and path. Equality is by identity, since equals is
 * not overridden.
 */
package com.android.mainbo.teacherhelper.bean;

/**
 * 本机视频文件：显示名和路径
 */
public class Video {
	private String displayName;
	private String path;

	public Video(String displayName, String path) {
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

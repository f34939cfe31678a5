/*
 * Mutable holder for one upload progress update, with plain getters and setters. It carries a
 * status code, a message, and the current and total sizes, which are kept as int.
 */
package com.android.mainbo.teacherhelper.bean;

/**
 * 上传进度消息：Success 0 失败，1 上传中，2 完成
 */
public class LoadingMsg {
	private int Success;
	private String Message;
	private int CurSize;
	private int TotalSize;

	public int getSuccess() {
		return Success;
	}

	public void setSuccess(int success) {
		Success = success;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getCurSize() {
		return CurSize;
	}

	public void setCurSize(int curSize) {
		CurSize = curSize;
	}

	public int getTotalSize() {
		return TotalSize;
	}

	public void setTotalSize(int totalSize) {
		TotalSize = totalSize;
	}
}

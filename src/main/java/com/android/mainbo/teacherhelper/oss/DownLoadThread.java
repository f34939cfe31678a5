/*
 * Thread that runs a given Runnable and carries a volatile flag: startDownload sets it,
 * stopDwonload clears it, and DownLoadTask polls it between chunks.
 */
package com.android.mainbo.teacherhelper.oss;

public class DownLoadThread extends Thread {

	private volatile boolean isRunning = false;
	public Runnable runable;

	public DownLoadThread(Runnable run) {
		this.runable = run;
	}

	public void run() {
		this.runable.run();
	}

	public void stopDwonload() {
		this.isRunning = false;
	}

	public void startDownload() {
		this.isRunning = true;
	}

	public boolean getDownloadFlag() {
		return this.isRunning;
	}

}

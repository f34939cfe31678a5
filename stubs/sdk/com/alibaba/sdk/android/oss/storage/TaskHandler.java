/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss), which no registry
 * serves: TaskHandler is the handle of one background upload; cancel() stops it.
 */
package com.alibaba.sdk.android.oss.storage;

public class TaskHandler {

    private volatile boolean cancelled;

    /** 取消任务：上传线程在下一块数据前停下，回调onFailure */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

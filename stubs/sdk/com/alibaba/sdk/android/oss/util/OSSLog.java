/*
 * Stand-in for the Aliyun OSS Android SDK 1.x (com.alibaba.sdk.android.oss), which no registry
 * serves: the SDK's log, off until enableLog().
 */
package com.alibaba.sdk.android.oss.util;

import android.util.Log;

public class OSSLog {

    private static final String TAG = "OSS_ANDROID_SDK";
    private static boolean enableLog = false;

    public static void enableLog() {
        enableLog = true;
    }

    public static void logD(String msg) {
        if (enableLog) {
            Log.d(TAG, msg);
        }
    }
}

/*
 * Stand-in for the Yixia (VCamera) recorder SDK's com.yixia.camera.util.FileUtils, which no
 * registry serves: only the free-space check the recorder screen calls.
 */
package com.yixia.camera.util;

import android.os.Environment;
import android.os.StatFs;

public class FileUtils {

    /** 外部存储的可用空间(MB) */
    public static double showFileAvailable() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * (double) stat.getBlockSizeLong() / 1024 / 1024;
    }
}

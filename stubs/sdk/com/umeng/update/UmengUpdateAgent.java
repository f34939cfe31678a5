/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves. forceUpdate
 * asks for a newer package of the installed version; there is no update service to answer, so
 * no update is found and nothing is shown: the check is only logged.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    public static void forceUpdate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.i(TAG, "update check for " + info.packageName + " " + info.versionCode + ": no update found");
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "update check skipped: " + e);
        }
    }
}

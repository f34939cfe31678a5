/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves. The IWXAPI it
 * makes asks the package manager whether WeChat (com.tencent.mm) is installed, as the SDK does;
 * a request that is registered, well formed and has WeChat to go to is accepted, and nothing is
 * sent anywhere.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiImpl(context, appId);
    }

    private static class WXApiImpl implements IWXAPI {
        private final Context context;
        private String appId;

        WXApiImpl(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            boolean accepted = appId != null && isWXAppInstalled() && req.checkArgs();
            Log.d("MicroMsg.SDK", "sendReq " + req.getClass().getName() + " transaction=" + req.transaction
                    + " accepted=" + accepted);
            return accepted;
        }
    }
}

/*
 * Stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which no registry serves. A share
 * request is checked as the SDK checks it (a title and a target URL are required): a complete
 * one is accepted and answered onComplete({"ret":0}), a lacking one onError(-6). Nothing is sent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {

    private static final int ERROR_PARAM = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** 分享给QQ好友 */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQQ", params.getString(QQShare.SHARE_TO_QQ_TITLE),
                params.getString(QQShare.SHARE_TO_QQ_TARGET_URL), params, listener);
    }

    /** 分享到QQ空间 */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQzone", params.getString(QzoneShare.SHARE_TO_QQ_TITLE),
                params.getString(QzoneShare.SHARE_TO_QQ_TARGET_URL), params, listener);
    }

    private void share(String action, String title, String targetUrl, Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(title)) {
            listener.onError(new UiError(ERROR_PARAM, "title不能为空!", null));
        } else if (TextUtils.isEmpty(targetUrl)) {
            listener.onError(new UiError(ERROR_PARAM, "targetUrl为必填项，请补充后分享", null));
        } else {
            Log.d("openSDK_LOG", action + " appId=" + appId + " " + params);
            listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
        }
    }
}

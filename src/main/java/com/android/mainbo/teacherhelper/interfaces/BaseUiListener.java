/*
 * Implements the Tencent QQ SDK's IUiListener and logs each outcome under the tag qqLogin.
 * onComplete casts the response to a JSONObject and passes it to doComplete, an empty hook that
 * subclasses override to handle a successful result. onError and onCancel only log.
 */
package com.android.mainbo.teacherhelper.interfaces;

import android.content.Context;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录的监听器
 */
public class BaseUiListener implements IUiListener {

    private Context mContext;
    private String mScope;
    private final String TAG = "qqLogin";

    public BaseUiListener(Context context) {
        this.mContext = context;
    }

    /**
     *
     * @param context
     * @param scope   应用需要获得的权限
     */
    public BaseUiListener(Context context, String scope) {
        this.mContext = context;
        this.mScope = scope;
    }

    @Override
    public void onComplete(Object response) {
        Log.i(TAG, "--------onComplete-------" + response.toString());
        // Throws ClassCastException for any response that is not a JSONObject; a null response
        // fails one line earlier at toString.
        doComplete((JSONObject) response);
    }

    protected void doComplete(JSONObject values) {

    }

    @Override
    public void onError(UiError e) {
        Log.i(TAG, "------onError-------" + e.errorDetail);
    }

    @Override
    public void onCancel() {
        Log.i(TAG, "-------onCancel--------");
    }
}

/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: the API
 * object the app registers and sends its requests through.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}

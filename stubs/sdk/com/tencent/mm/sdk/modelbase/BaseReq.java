/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: the base of
 * every request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** 请求内容是否合法 */
    public abstract boolean checkArgs();
}

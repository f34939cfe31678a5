/*
 * Stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which no registry serves: receives
 * the result of a sign-in or share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

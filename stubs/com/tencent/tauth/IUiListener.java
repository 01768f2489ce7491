package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's sign-in listener (a sign-in SDK, not on Maven Central).
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

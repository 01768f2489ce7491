package com.elvano.sdk.platform.module.login;

/**
 * Receives an error code and description. The handlers here act only on code 15.
 */
public interface ErrorCallback {

    /**
     * 错误回调
     *
     * @param code 错误码
     * @param desc 描述
     */
    void onError(int code, String desc);
}

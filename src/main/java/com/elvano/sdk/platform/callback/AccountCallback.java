package com.elvano.sdk.platform.callback;

/**
 * 登录结果通知
 */
public interface AccountCallback {

    /**
     * 登录成功
     */
    public void onLoginSuccess(AuthInfo info);

    /**
     * 登录失败, code is the server status or a ResultState value.
     */
    public void onLoginFailed(int code, String msg);
}

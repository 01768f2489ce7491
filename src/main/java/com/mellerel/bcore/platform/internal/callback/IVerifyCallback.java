package com.mellerel.bcore.platform.internal.callback;

/**
 * 登录验证结果
 */
public interface IVerifyCallback {

    /**
     * @param status server status (1 success, 429 queue) or -123 for an unreadable reply
     * @param msg    the whole reply on success, else its msg
     */
    void onFinish(int status, String msg);
}

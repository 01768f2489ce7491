package com.mellerel.framework.platform;

/**
 * 登录验证结果
 */
public interface IVerifyCallBack {

    /**
     * @param code 1 success, else the server status or error code
     * @param msg  the whole reply on success, else the error
     */
    void callBack(int code, String msg);
}

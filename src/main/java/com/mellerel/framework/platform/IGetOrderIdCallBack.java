package com.mellerel.framework.platform;

/**
 * 订单号请求结果
 */
public interface IGetOrderIdCallBack {

    /**
     * @param code    1 success, else the server status or error code
     * @param msg     the reply (or error message)
     * @param orderId the order id, empty on failure
     */
    void callBack(int code, String msg, String orderId);
}

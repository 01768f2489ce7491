package com.mellerel.bcore.platform.internal.callback;

/**
 * 订单号请求结果
 */
public interface IOrderCallback {

    /**
     * @param status  server status (1 success) or -140 for an unreadable reply
     * @param result  the raw reply, or the error message when there was none
     * @param orderId the order id, empty unless status is 1
     */
    void onFinish(int status, String result, String orderId);
}

/*
 * Delivers a payment result as a status code, a product id and a message.
 */
package com.elvano.sdk.platform.callback;

/**
 * 充值结果通知
 */
public interface PayCallback {

    public void payResult(int code,String productId,String message);
}

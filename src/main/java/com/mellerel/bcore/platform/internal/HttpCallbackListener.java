package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;

/**
 * One listener for both platform requests: status 1 goes to onSuccess, any other status to
 * onError. The order id of the last order reply stays in orderId.
 */
public abstract class HttpCallbackListener implements IOrderCallback, IVerifyCallback {

    protected String orderId = "";

    public abstract void onSuccess(String result);

    public abstract void onError(ErrorResult errorResult);

    @Override
    public void onFinish(int status, String result, String orderId) {
        this.orderId = orderId;
        onFinish(status, result);
    }

    @Override
    public void onFinish(int status, String msg) {
        if (status == 1) {
            onSuccess(msg);
        } else {
            onError(new ErrorResult(status, msg));
        }
    }
}

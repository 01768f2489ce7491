/*
 * Pay callback that reports an outcome for the order id it was built with. errorCode 0 sends
 * checkWxPay with "1" and any other code sends "0"; the orderNo argument is not used.
 */
package com.elvano.sdk.platform;

import com.elvano.sdk.platform.callback.PayCallback;
import com.elvano.sdk.platform.module.pay.PayManager;

class PayResultReporter implements PayCallback {

    final SdkManager sdkManager;
    final String orderId;

    PayResultReporter(SdkManager inst, String ordId) {
        this.sdkManager = inst;
        this.orderId = ordId;
    }

    @Override
    public void payResult(int errorCode, String erroStr, String orderNo) {
        if (errorCode == 0) {
            PayManager.checkWxPay(orderId, "1");
        } else {
            PayManager.checkWxPay(orderId, "0");
        }
    }
}

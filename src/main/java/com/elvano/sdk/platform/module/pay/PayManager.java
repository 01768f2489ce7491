package com.elvano.sdk.platform.module.pay;

import android.content.Context;

import com.elvano.sdk.platform.callback.PayCallback;

/**
 * The pay hub, so far only with the members SdkManager names; the cashier is not in this build
 * yet, so these do nothing.
 */
public class PayManager {

    public static void startTopUp(Context context, String productCode, String productName, String productDesc,
            String amount, String cpOrderId, PayCallback callback) {
    }

    public static void checkWxPay(String orderId, String result) {
    }
}

/*
 * Callback that SdkManager.pay hands to the payment-limit query, carrying every argument of the
 * pending purchase so the top-up can be started later. The purchase is blocked only when the query
 * succeeded and returned a status whose is_forbid is 1; a failed query or a null status lets it go
 * ahead.
 */
package com.elvano.sdk.platform;

import android.content.Context;

import com.elvano.sdk.platform.callback.PayCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.FCMPayStatus;
import com.elvano.sdk.platform.module.login.FcmPayStatusCallback;
import com.elvano.sdk.platform.module.pay.PayManager;

class PayForbidListener implements FcmPayStatusCallback {
    final SdkManager sdkManager;
    final Context context;
    final String productId;
    final String productName;
    final String productDesc;
    final String amount;
    final String payExtra;
    final PayCallback payCallback;

    PayForbidListener(SdkManager inst, Context cxt, String proId, String proName, String proDesc, String amt, String pExt, PayCallback pCb) {
        this.sdkManager = inst;
        this.context = cxt;
        this.productId = proId;
        this.productName = proName;
        this.productDesc = proDesc;
        this.amount = amt;
        this.payExtra = pExt;
        this.payCallback = pCb;
    }

    @Override
    public void onPayStatusResult(boolean result, FCMPayStatus statusInfo) {
        if (result) {
            if (statusInfo!=null && statusInfo.is_forbid == 1) {
                // forbid_status is used as an index into SdkManager.payTips, whose index 0 is an
                // empty string; for example, status 2 shows the second limit message. payCallback
                // is not called on this path.
                ToastUtils.showShortToast(context, sdkManager.payTips[statusInfo.forbid_status]);
            } else {
                PayManager.startTopUp(context, productId, productName, productDesc, amount, payExtra, payCallback);
            }
        } else {
            PayManager.startTopUp(context, productId, productName, productDesc, amount, payExtra, payCallback);
        }
    }

}

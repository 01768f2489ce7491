/*
 * Wraps a page callback so that each failure is first stored through PayManager.setPayFailure,
 * where finishPay later finds it, while successes pass straight through.
 */
package com.elvano.sdk.platform.module.pay;

import com.elvano.sdk.platform.module.base.sendcode.Callback;

/**
 * 支付方式的结果先记下失败（收银台关闭时交给游戏），再交给页面的回调
 */
final class PayFailureRecorder extends Callback<String> {
    final Callback<String> pageCallback;

    PayFailureRecorder(Callback<String> callback) {
        pageCallback = callback;
    }

    @Override
    public void onFailureWithMessage(int code, String msg) {
        // Stored before forwarding, so the recorded failure is in place even if the page callback
        // throws.
        PayManager.setPayFailure(code, msg);
        pageCallback.onFailureWithMessage(code, msg);
    }

    @Override
    public void onSuccess(String url) {
        pageCallback.onSuccess(url);
    }
}

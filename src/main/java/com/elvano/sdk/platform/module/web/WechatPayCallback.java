/*
 * Callback tied to a WebJsInterface holder and its WXPayParams. On failure it dismisses the
 * loading indicator and toasts the returned message. On success it posts WechatPaySuccessTask to
 * the UI thread, casting the holder's context to Activity, so that context must be an Activity.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.pay.WXPayParams;

/**
 * 微信支付
 */
class WechatPayCallback extends com.elvano.sdk.platform.module.base.sendcode.Callback<String> {

    final WebJsInterface holder;
    final WXPayParams params;

    WechatPayCallback(WebJsInterface holder, WXPayParams params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public void onFailureWithMessage(int style, String message) {
        super.onFailureWithMessage(style, message);
        DeviceUtils.dismissLoading((Activity) holder.context);
        // 直接toast错误信息
        ToastUtils.showShortToast(holder.context, message);

    }

    @Override
    public void onSuccess(String s) {
        Activity activity = (Activity) holder.context;
        activity.runOnUiThread(new WechatPaySuccessTask(this,activity));
    }
}

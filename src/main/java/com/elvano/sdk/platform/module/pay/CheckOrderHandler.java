/*
 * Performs one order-status query each time its Handler delivers a message. It builds a GET URL
 * from PayManager.wxOrderId and the game config's app id and hands the reply to a new
 * CheckOrderCallback, which reads webView and updates retryCount through this instance.
 */
package com.elvano.sdk.platform.module.pay;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.config.ConfigManager;

final class CheckOrderHandler implements Handler.Callback {
    int retryCount;
    final WebView webView;

    CheckOrderHandler(WebView webView) {
        this.webView = webView;
    }

    /**
     * 查询微信支付订单的状态
     */
    @Override
    public boolean handleMessage(Message msg) {
        LogUtils.v("handle message");
        StringBuffer paramsBuffer = new StringBuffer();
        paramsBuffer.append("?order_id=").append(PayManager.wxOrderId)
                .append("&app_id=").append(ConfigManager.getInstance().getGameConfig().getAppId());
        HttpSender httpSender = new HttpSender();
        httpSender.send(HttpRequest.HttpMethod.GET, "https://sdk.vendor.example/pay/weixin/checkOrder" + paramsBuffer.toString(),

                new CheckOrderCallback(this));

        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }
}

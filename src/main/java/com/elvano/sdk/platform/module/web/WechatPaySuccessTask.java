/*
 * Success step run on the UI thread after a WeChat pay request: it stores the out-trade number as
 * pay result data, reports a top-up event, and then loads the params' success URL into the
 * holder's WebView.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.pay.PayManager;

class WechatPaySuccessTask implements Runnable{
    final WechatPayCallback holder;
    final Activity activity;

    WechatPaySuccessTask(WechatPayCallback holder,Activity activity){
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void run(){
        PayManager.setPayResultData(holder.params.getOutTradeNo());
        EventReporter.reportTopUp(activity,"完成微信充值","wechatpaysuccess");
        holder.holder.webView.loadUrl(holder.params.getSuccessUrl());
    }
}

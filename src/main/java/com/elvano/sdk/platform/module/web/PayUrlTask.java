/*
 * Runnable that records the request's out-trade number with PayManager, then loads the given URL
 * into the bridge's WebView, so the result data is set before the page starts loading.
 */
package com.elvano.sdk.platform.module.web;

import com.elvano.sdk.platform.module.pay.PayManager;

class PayUrlTask implements Runnable{
    final AlipayCallback request;
    final String url;

    PayUrlTask(AlipayCallback request,String url){
        this.request = request;
        this.url = url;
    }
    @Override
    public void run(){
        PayManager.setPayResultData(request.params.getOutTradeNo());
        request.jsBridge.webView.loadUrl(url);
    }
}

package com.elvano.sdk.platform.module.pay;

/**
 * A WeChat order a web page hands over (yzsdk.weixinPay); only what the web pages read.
 */
public class WXPayParams {

    private String outTradeNo;
    private String successUrl;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }
}

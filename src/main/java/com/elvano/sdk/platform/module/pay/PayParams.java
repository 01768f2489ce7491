package com.elvano.sdk.platform.module.pay;

/**
 * An Alipay order a web page hands over (yzsdk.alipay); only what the web pages read.
 */
public class PayParams {

    private String outTradeNo;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}

package com.elvano.sdk.platform.module.pay;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * A WeChat order a web page hands over (yzsdk.weixinPay); only what the web pages read.
 */
public class WXPayParams {

    @JSONField(name = "out_trade_no")
    private String outTradeNo;
    @JSONField(name = "success_url")
    private String successUrl;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getSuccessUrl() {
        return successUrl;
    }
}

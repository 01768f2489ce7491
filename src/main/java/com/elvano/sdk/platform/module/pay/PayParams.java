package com.elvano.sdk.platform.module.pay;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * An Alipay order a web page hands over (yzsdk.alipay); only what the web pages read.
 */
public class PayParams {

    @JSONField(name = "out_trade_no")
    private String outTradeNo;

    public String getOutTradeNo() {
        return outTradeNo;
    }
}

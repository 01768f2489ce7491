/*
 * Holds an Alipay order parsed from JSON by the annotated key names; the signed order string is
 * exposed only through toString.
 */
package com.elvano.sdk.platform.module.pay;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * 收银台页面交给 yzsdk.alipay 的支付宝订单：服务端签好名的订单串、订单号和支付成功后打开的页面
 */
public class PayParams {
    /**
     * Keys are snake_case; a JSON key spelled any other way leaves the field null.
     */
    @JSONField(name = "order_info")
    private String orderInfo;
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

    /**
     * PayTask.pay 所用的订单串
     */
    @Override
    public String toString() {
        // Returns null when order_info was absent from the JSON.
        return orderInfo;
    }
}

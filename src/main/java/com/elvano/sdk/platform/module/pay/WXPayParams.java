/*
 * Holds WeChat app payment fields parsed from JSON. payByWeixin copies the seven fields from appId
 * to sign into the plugin's parameter map under SdkConstants keys, while the order number and
 * success page are not used there.
 */
package com.elvano.sdk.platform.module.pay;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * 收银台页面交给 yzsdk.weixinPay 的微信APP支付参数，以及订单号和支付成功后打开的页面
 */
public class WXPayParams {
    /**
     * The annotated names are the lowercase JSON keys, which differ from the Java field names.
     */
    @JSONField(name = "appid")
    private String appId;
    @JSONField(name = "partnerid")
    private String partnerId;
    @JSONField(name = "prepayid")
    private String prepayId;
    /**
     * The JSON key package cannot be a Java field name because it is a keyword.
     */
    @JSONField(name = "package")
    private String packageValue;
    @JSONField(name = "noncestr")
    private String nonceStr;
    /**
     * timestamp and sign carry no annotation, so they bind to JSON keys matching their field
     * names.
     */
    private String timestamp;
    private String sign;
    @JSONField(name = "out_trade_no")
    private String outTradeNo;
    @JSONField(name = "success_url")
    private String successUrl;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getSuccessUrl() {
        return successUrl;
    }
}

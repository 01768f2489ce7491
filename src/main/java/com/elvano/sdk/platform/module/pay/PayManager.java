package com.elvano.sdk.platform.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.elvano.sdk.platform.callback.PayCallback;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

/**
 * The pay hub, so far only with the members SdkManager names; the cashier is not in this build
 * yet, so these do nothing.
 */
public class PayManager {

    public static void startTopUp(Context context, String productCode, String productName, String productDesc,
            String amount, String cpOrderId, PayCallback callback) {
    }

    public static void checkWxPay(String orderId, String result) {
    }

    // Members the web pages (module.web) call. The cashier behind them comes with the pay area:
    // until then a page's pay request is answered as not paid and the pay result is only kept.

    static String payResultData;

    public static void setPayResultData(String data) {
        payResultData = data;
    }

    /**
     * The page is closed: the kept result is done with.
     */
    public static void finishPay() {
        payResultData = null;
    }

    /**
     * The WebView loads a tenpay page itself.
     */
    public static boolean handleWxPayUrl(WebView view, String url) {
        return false;
    }

    public static void onWxPayResult(int requestCode, int resultCode, Intent data) {
    }

    public static void payByAlipay(Activity activity, PayParams params, Callback<String> callback) {
        callback.onFailureWithMessage(1, "支付失败");
    }

    public static void payByWeixin(Activity activity, WXPayParams params, Callback<String> callback) {
        callback.onFailureWithMessage(1, "支付失败");
    }
}

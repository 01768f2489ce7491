/*
 * Bridge object exposed to page JavaScript, which WebModel registers under the name "yzsdk". Each
 * annotated method turns a call from the page into one of several actions: a payment through
 * PayManager, a window close or reload through WebPageClient, a phone call intent, an image save
 * with a toast, or a payment-result record plus an analytics event. Payment calls parse their JSON
 * argument and proceed only when the result is non-null and the context is an Activity. Parse
 * errors and other exceptions are printed rather than passed back to the page.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.view.toast.CustomToast;
import com.elvano.sdk.platform.module.pay.PayManager;
import com.elvano.sdk.platform.module.pay.PayParams;
import com.elvano.sdk.platform.module.pay.WXPayParams;

/**
 * 主要处理js对接一些扩展功能. 目前包括：
 * <ul>
 * <li>支付宝支付</li>
 * <li>微信支付</li>
 * <li>关闭WAP页</li>
 * <li>手机拨号</li>
 * <li>优币支付</li>
 * <li>神州付支付</li>
 * <li>分享并保存图片</li>
 * </ul>
 *
 */
class WebJsInterface {
    Context context;
    WebView webView;
    private WebPageClient webClient;

    public WebJsInterface(WebView webView1, WebPageClient client, Context context) {
        this.webView = webView1;
        this.context = context;
        webClient = client;
    }

    /**
     * Every method reads context at call time, so replacing it here changes where later JavaScript
     * calls start activities and show toasts.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void alipay(String json) {
        LogUtils.d("alipay: " + json);
        try {
            PayParams params = JsonUtils.parseObject(json, PayParams.class);
            if (params != null && context instanceof Activity) {
                PayManager.payByAlipay((Activity) context, params, new AlipayCallback(this, params));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void closeWin() {
        webClient.closeWindow();
    }

    @JavascriptInterface
    public void refresh() {
        webClient.reload();
    }

    /**
     * 游恋分享
     */
    @JavascriptInterface
    public void shareUlink(String url) {
        try {
            EventReporter.reportFloatWindow(context, "调用游恋分享", "ulinkshare");
            Handler handler = new Handler();
            // ActivityDismissTask is posted to run 1000 ms later, while the image save below runs
            // right away on this thread; the toast text then depends on whether saving succeeded.
            handler.postDelayed(new ActivityDismissTask(this), 1000);
            Boolean save = DeviceUtils.saveImageToAlbum(context, url);
            if (save) {
                CustomToast.makeText(context.getApplicationContext(), "图片保存成功，请在相册查看！",
                        0).show();
            }
            else {
                CustomToast.makeText(context.getApplicationContext(), "图片保存失败，请同意读写权限再试！",
                        0).show();
            }
        }
        catch (Exception e) {
            Log.d("WebAppInterface", "shareUlink: " + e.getMessage());
        }
    }

    /**
     * 神州付支付成功回调
     *
     * @param result 支付回调结果集
     */
    @JavascriptInterface
    public void shenZhouPaySuccess(String result) {
        // The raw result string is stored as is, without parsing.
        PayManager.setPayResultData(result);
        EventReporter.reportTopUp(context, "神州付支付完成", "easyownpaysuccess");

    }

    /**
     * 打电话功能：js调用拨打电话
     *
     * @param phone 电话号码
     */
    @JavascriptInterface
    public void tel(String phone) {
        try {
            // ACTION_CALL dials at once rather than opening the dialer, and it needs the
            // call-phone permission. The new-task flag lets a non-Activity context start it, and
            // any failure is printed.
            Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优币支付
     *
     * @param result 支付结果
     */
    @JavascriptInterface
    public void uPaySuccess(String result) {
        PayManager.setPayResultData(result);
        EventReporter.reportTopUp(context, "U币支付完成", "ubpaysuccess");
    }

    /**
     * 微信支付：发起微信支付.
     *
     * @param json 微信支付参数
     */
    @JavascriptInterface
    public void weixinPay(String json) {
        LogUtils.d("wxpay: " + json);
        try {
            // Mirrors alipay, using WeChat parameters and a WeChat callback.
            WXPayParams params = JsonUtils.parseObject(json, WXPayParams.class);
            if (params != null && context instanceof Activity) {
                PayManager.payByWeixin((Activity) context, params,
                        new WechatPayCallback(this, params));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}

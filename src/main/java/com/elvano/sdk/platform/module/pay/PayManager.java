/*
 * Drives one top-up at a time through static state. startTopUp resets the result fields and opens
 * the cashier page, the page then starts an Alipay, WeChat app or WeChat H5 payment, and finishPay
 * reports the outcome once to the game's PayCallback. Alipay and WeChat app failures pass through
 * PayFailureRecorder, which stores failCode and failMessage; a success marker set through
 * setPayResultData outranks them. H5 payments are polled on the main looper until finishPay
 * removes the handler.
 */
package com.elvano.sdk.platform.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.callback.PayCallback;
import com.elvano.sdk.platform.common.plugin.PluginHandler;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.constants.ResultState;
import com.elvano.sdk.platform.constants.SdkConstants;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值：打开收银台页面（WebModel），页面通过 yzsdk 桥选择支付宝或微信支付，收银台关闭时把结果交给游戏的 PayCallback.
 */
public class PayManager {
    /**
     * 微信H5支付的订单轮询，消息 291 每 5 秒查询一次 checkOrder
     */
    static Handler heartbeatHandler;
    /**
     * Order id read from the H5 pay URL's redirect_url; null when that parameter is absent.
     */
    static String wxOrderId;
    /**
     * 进行中的支付宝支付，结束后置空
     */
    static AlipayPayTask alipayTask;

    /**
     * finishPay clears this before invoking it, which makes the result one-shot.
     */
    private static PayCallback payCallback;
    private static String productId;
    /**
     * 支付成功的标记（订单号等），为空表示未支付
     */
    private static String payResultData;
    /**
     * Defaults from startTopUp mean that closing the cashier without any attempt reports
     * resultUnknown with the not-finished message.
     */
    private static int failCode;
    private static String failMessage;
    /**
     * Pending WeChat app payment, non-null only between a successful plugin start and
     * onWxPayResult.
     */
    private static Callback<String> wxPayCallback;
    private static Activity wxPayActivity;

    /**
     * 打开收银台，收银台地址来自配置 gameChargeUrl，订单参数用 app key 签名
     */
    public static void startTopUp(Context context, String productCode, String productName, String productDesc,
            String amount, String cpOrderId, PayCallback callback) {
        payCallback = callback;
        productId = productCode;
        // Reset here so that a success marker or failure from an earlier top-up cannot leak into
        // this one.
        payResultData = null;
        failCode = ResultState.resultUnknown;
        failMessage = "支付未完成";
        Accounts accounts = ConfigManager.getInstance().getAccounts();
        GameConfig gameConfig = ConfigManager.getInstance().getGameConfig();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", accounts.getUuid());
        params.addBodyParameter("session_id", accounts.getSessionId());
        params.addBodyParameter("channel_id", gameConfig.getChannel());
        params.addBodyParameter("product_id", productCode);
        params.addBodyParameter("product_name", productName);
        params.addBodyParameter("product_desc", productDesc);
        params.addBodyParameter("amount", amount);
        params.addBodyParameter("cp_order_id", cpOrderId);
        DeviceUtils.addCommonParams(params);
        EventReporter.reportTopUp(context, "打开充值", "topup");
        // The page URL is the configured cashier address with the parameters appended as
        // RequestParams renders them.
        UiManager.getInstance().loadWeb(context, ConfigManager.getInstance().getGameChargeConfig().getValue() + params);
    }

    /**
     * 收银台关闭：支付成功回调 0 和成功标记，否则回调失败码和信息；每次充值只回调一次
     */
    public static void finishPay() {
        // Stops H5 order polling; the handler is dropped so that a later handleWxPayUrl starts
        // fresh.
        if (heartbeatHandler != null) {
            heartbeatHandler.removeMessages(291);
            heartbeatHandler = null;
        }
        // Taking and clearing the callback before calling it means that a second finishPay, even
        // one triggered from inside payResult, reports nothing.
        PayCallback callback = payCallback;
        payCallback = null;
        if (callback != null) {
            // A non-empty marker wins over any recorded failure, so a failed Alipay attempt
            // followed by a paid H5 order still reports 0.
            if (!TextUtils.isEmpty(payResultData)) {
                callback.payResult(0, productId, payResultData);
            } else {
                callback.payResult(failCode, productId, failMessage);
            }
        }
    }

    public static void setPayResultData(String data) {
        payResultData = data;
    }

    /**
     * 记录一种支付方式的失败（0 为结果确认中），再交给页面的回调
     */
    static void setPayFailure(int code, String message) {
        // A code of 0 becomes resultUnknown, and any other code, such as the 1 used for WeChat
        // failures, becomes resultFailed; only the latest attempt's values are kept.
        failCode = code == 0 ? ResultState.resultUnknown : ResultState.resultFailed;
        failMessage = message;
    }

    public static void payByAlipay(Activity activity, PayParams params, Callback<String> callback) {
        // While an Alipay task exists, a second request returns at once and its callback is never
        // called.
        if (alipayTask != null) {
            return;
        }
        alipayTask = new AlipayPayTask(activity, new PayFailureRecorder(callback), params);
        alipayTask.execute(params);
    }

    /**
     * 微信APP支付由支付插件完成，结果回到 onWxPayResult
     */
    public static void payByWeixin(Activity activity, WXPayParams params, Callback<String> callback) {
        PluginHandler plugin = PluginHandler.getInstance();
        // Without the plugin only a dialog is shown; no failure is recorded and the callback is
        // not called.
        if (!plugin.isPluginInstalled(activity)) {
            plugin.showPluginDialog(activity, "您尚未安装\"星河安全插件\"，请安装后再进行微信支付。", "使用其他方式");
            return;
        }
        // Stored before the plugin starts so that onWxPayResult can find it.
        wxPayCallback = new PayFailureRecorder(callback);
        wxPayActivity = activity;
        Map<String, String> payParams = new HashMap<>();
        payParams.put(SdkConstants.appIdKey, params.getAppId());
        payParams.put(SdkConstants.partnerIdKey, params.getPartnerId());
        payParams.put(SdkConstants.prepayIdKey, params.getPrepayId());
        payParams.put(SdkConstants.packageKey, params.getPackageValue());
        payParams.put(SdkConstants.nonceStrKey, params.getNonceStr());
        payParams.put(SdkConstants.timestampKey, params.getTimestamp());
        payParams.put(SdkConstants.signKey, params.getSign());
        DeviceUtils.showLoading(activity, "正在打开微信支付...");
        // On a failed start the pending state is cleared before reporting, so a stray activity
        // result is ignored; the recorder stores resultFailed.
        if (!plugin.startPluginActivity(activity, SdkConstants.wxPayAction, payParams)) {
            Callback<String> recorder = wxPayCallback;
            wxPayCallback = null;
            DeviceUtils.dismissLoading(activity);
            wxPayActivity = null;
            recorder.onFailureWithMessage(1, "微信支付启动失败");
        }
    }

    public static void onWxPayResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results arriving when no WeChat payment is pending,
        // are ignored.
        if (requestCode != SdkConstants.tokenRequestCode || wxPayCallback == null) {
            return;
        }
        Callback<String> callback = wxPayCallback;
        wxPayCallback = null;
        DeviceUtils.dismissLoading(wxPayActivity);
        wxPayActivity = null;
        if (resultCode == Activity.RESULT_OK) {
            // Success carries no URL; the failure path goes through the recorder and sets
            // resultFailed.
            callback.onSuccess(null);
        } else {
            callback.onFailureWithMessage(1, "微信支付未完成");
        }
    }

    /**
     * 微信H5支付：带上收银台的 Referer 打开支付页，并开始按订单轮询支付结果。订单号在 redirect_url 的 order_id 中
     */
    public static boolean handleWxPayUrl(WebView view, String url) {
        String redirectUrl = Uri.parse(url).getQueryParameter("redirect_url");
        wxOrderId = redirectUrl == null ? null : Uri.parse(redirectUrl).getQueryParameter("order_id");
        Uri chargeUri = Uri.parse(ConfigManager.getInstance().getGameChargeConfig().getValue());
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", chargeUri.getScheme() + "://" + chargeUri.getHost());
        view.loadUrl(url, headers);
        // Pending polls of an earlier H5 payment are removed before the handler is replaced, so
        // only one poll chain runs.
        if (heartbeatHandler != null) {
            heartbeatHandler.removeMessages(291);
        }
        heartbeatHandler = new Handler(Looper.getMainLooper(), new CheckOrderHandler(view));
        // The first order check runs 5 seconds after the page starts loading.
        heartbeatHandler.sendEmptyMessageDelayed(291, 5000L);
        // Always true, so the caller treats the URL as handled.
        return true;
    }

    /**
     * 上报接入方（melleRelPay）完成的支付结果，ok 为 "1" 成功、"0" 失败
     */
    public static void checkWxPay(String orderId, String ok) {
        LogUtils.d("checkWxPay " + orderId + " " + ok);
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderId);
        params.addBodyParameter("status", ok);
        DeviceUtils.addCommonParams(params);
        // The report carries the common device parameters, and its reply goes to
        // ScanPayReportCallback rather than to the top-up's PayCallback.
        new HttpSender().send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/qr/CheckPay", params,
                new ScanPayReportCallback());
    }
}

/*
 * Runs one Alipay payment off the UI thread and turns the SDK's reply into a callback for the
 * caller. doInBackground hands the order string to Alipay's PayTask and parses any non-empty reply
 * into a PayResult. onPostExecute then runs on the UI thread: it clears PayManager.alipayTask,
 * reports the return code, and calls exactly one of onSuccess or onFailureWithMessage on the
 * stored Callback. The activity, callback and params are captured at construction and are used
 * only after the task finishes.
 */
package com.elvano.sdk.platform.module.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

import java.util.HashMap;

/**
 * 支付宝支付异步任务
 */
final class AlipayPayTask extends AsyncTask<PayParams, Void, PayResult> {
    final Activity activity;
    final Callback payCallback;
    final PayParams payParams;

    AlipayPayTask(Activity act, Callback callback, PayParams params) {
        activity = act;
        payCallback = callback;
        payParams = params;
    }

    /**
     * 用于将支付请求报文提交给支付宝的异步方法
     */
    @Override
    protected PayResult doInBackground(PayParams... params) {
        // Stays null when no params are passed, when the SDK throws, or when the reply is empty;
        // onPostExecute maps all three cases to failure code 1 with the generic failure text.
        PayResult payResult = null;
        if (params != null && params.length > 0) {

            try {
                // The order sent comes from the execute() argument, while the success URL used
                // later comes from the payParams field set in the constructor.
                PayParams payParams = params[0];
                // PayTask.pay is a synchronous call, which is why it runs in doInBackground; the
                // whole request string is PayParams.toString().
                PayTask payTask = new PayTask(activity);
                // 获取支付结果
                String result = payTask.pay(payParams.toString(), true);

                if (!TextUtils.isEmpty(result)) {
                    payResult = new PayResult(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return payResult;
    }

    /**
     * 支付结果获取成功后的处理，支付宝确认成功才算真正成功
     *
     * @param payResult
     */
    @Override
    protected void onPostExecute(PayResult payResult) {
        super.onPostExecute(payResult);

        //请求结束后释放支付宝支付任务
        PayManager.alipayTask = null;

        if (payResult != null) {
            HashMap eventMap = new HashMap<>();
            SdkManager.getInstance().melleRelReport("y_a_sdk_pay_result_log",
                    "支付宝返回码:" + payResult.resultStatus, null, eventMap);
            // Only resultStatus "9000" counts as success and passes the success URL from payParams
            // to the callback; the top-up event is reported after the callback.
            if (payResult.isSuccess()) {
                payCallback.onSuccess(payParams.getSuccessUrl());
                EventReporter.reportTopUp(activity, "完成支付宝充值", "alipaysuccess");
            } else if (payResult.isCancelled()) {
                // 支付结果确认中
                ToastUtils.showShortToast(activity, "支付结果确认中");
                // Status "8000" is handled as pending: the user sees a toast and the callback gets
                // code 0, distinct from code 1 used for every other outcome.
                payCallback.onFailureWithMessage(0, "支付结果确认中");
            } else {
                String errorMsg = payResult.getResult();
                // Falls back to the generic failure text when the parsed result part is missing or
                // empty, for example a reply with no result={...} piece.
                errorMsg = TextUtils.isEmpty(errorMsg) ? "支付失败" : errorMsg;
                payCallback.onFailureWithMessage(1, errorMsg);
            }
        } else {
            payCallback.onFailureWithMessage(1, "支付失败");
        }
    }
}

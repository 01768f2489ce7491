/*
 * Handles each reply of the order-status poll that CheckOrderHandler sends and decides whether
 * polling continues. A reply with status 0 stops rescheduling, loads data.url in the owner's
 * WebView and records PayManager.wxOrderId through setPayResultData. Any other status, or JSON
 * that cannot be parsed, schedules message 291 again after 5 seconds. HTTP failures also
 * reschedule until the owner's retryCount reaches 5; after that the code removes queued 291
 * messages and nulls PayManager.heartbeatHandler, the state it shares with the poller.
 */
package com.elvano.sdk.platform.module.pay;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CheckOrderCallback extends RequestCallBack {
    final CheckOrderHandler owner;

    CheckOrderCallback(CheckOrderHandler handler) {
        owner = handler;
    }

    public void parseResponse(String json) {
        super.onSuccess(json);
        LogUtils.d("result:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // 检查是否已经取消了 handler
                if (PayManager.heartbeatHandler != null) {
                    // Removing pending messages before nulling the field keeps an already queued
                    // poll from firing after success; the null checks also let later in-flight
                    // replies skip rescheduling.
                    PayManager.heartbeatHandler.removeMessages(291);
                    PayManager.heartbeatHandler = null;
                }
                // getJSONObject and getString throw if data or url is missing, which falls through
                // to the 5-second reschedule below.
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                String url = jsonObject1.getString("url");
                owner.webView.loadUrl(url);
                PayManager.setPayResultData(PayManager.wxOrderId);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (PayManager.heartbeatHandler != null) {
            PayManager.heartbeatHandler.sendEmptyMessageDelayed(291,
                    5000L);
        }
    }

    @Override
    public void onFailure(HttpException exception, String s) {
        super.onFailure(exception, s);
        LogUtils.e("heart error " + exception.getMessage() + "|" + s);
        // retryCount starts at 0 and is never reset, so failures 1 to 5 each reschedule and the
        // sixth failure ends polling.
        if (owner.retryCount < 5) {
            if (PayManager.heartbeatHandler != null) {
                PayManager.heartbeatHandler.sendEmptyMessageDelayed(291,
                        5000L);
            }

            owner.retryCount++;
        } else {
            LogUtils.e("request 5 times but retain failed");
            if (PayManager.heartbeatHandler != null) {
                PayManager.heartbeatHandler.removeMessages(291);
                PayManager.heartbeatHandler = null;
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        parseResponse((String) o);
    }
}

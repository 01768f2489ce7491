/*
 * Callback for a payment request from the web bridge. On success the returned URL is handed to a
 * PayUrlTask on the UI thread of the bridge's activity; failures go to the base Callback handling.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;

import com.elvano.sdk.platform.module.base.sendcode.Callback;
import com.elvano.sdk.platform.module.pay.PayParams;

class AlipayCallback extends Callback<String> {
    final WebJsInterface jsBridge;
    final PayParams params;

    AlipayCallback(WebJsInterface bridge, PayParams payParams) {
        this.jsBridge = bridge;
        this.params = payParams;
    }

    @Override
    public void onFailureWithMessage(int code, String description) {
        super.onFailureWithMessage(code, description);
    }

    @Override
    public void onSuccess(String url) {
        // The cast requires the bridge's context to be an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) this.jsBridge.context;
        // PayUrlTask receives this callback, which also carries params.
        activity.runOnUiThread(new PayUrlTask(this, url));
    }
}

/*
 * Handles the exit button of WebAlertDialog in a fixed order. It runs the optional exit callback,
 * closes the dialog, ends the pay flow, reports an unfinished top-up and finishes the activity.
 */
package com.elvano.sdk.platform.module.web;

import android.app.Activity;
import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.pay.PayManager;

class ExitClickListener implements View.OnClickListener {
    final Activity activity;
    final WebAlertDialog dialog;

    ExitClickListener(WebAlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.exitCallback != null) {
            this.dialog.exitCallback.onExit();
        }
        this.dialog.dismiss();
        PayManager.finishPay();
        EventReporter.reportTopUp(this.activity, "支付未完成退出", "close");
        this.activity.finish();
    }
}

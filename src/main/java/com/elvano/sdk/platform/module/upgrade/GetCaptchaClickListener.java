/*
 * On a tap of the send-code button, reports the click and asks the model to send a code to the
 * number it already holds, not to any typed input.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

class GetCaptchaClickListener implements View.OnClickListener {
   final ChangeMobileModel model;

    GetCaptchaClickListener(ChangeMobileModel model) {
       this.model=model;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportChangeMobile(model.activity, "点击获取验证码", "clickveri");
        model.requestCaptcha(model.mobile);
    }
}

/*
 * When a new phone number is submitted on the rebind screen, stores it on the model, reports the
 * click and starts the model's check of that number through requestSmsCode.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.upgrade.dialog.PhoneCallback;

class ReBindCallback extends PhoneCallback {
    final ReBindMobileModel model;

    ReBindCallback(ReBindMobileModel model) {
       this.model=model;
    }

    @Override
    public void onPhoneSubmit(String text) {
        model.mobileNumber = text;
        EventReporter.reportChangeMobile(model.activity, "在更换绑定页点击获取验证码", "clickveri1");
        model.requestSmsCode(text);
    }
}

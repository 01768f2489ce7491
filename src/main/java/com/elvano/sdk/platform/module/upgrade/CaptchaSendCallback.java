/*
 * Receives the result of a code-send request from ChangeMobileModel. On success it stores the
 * returned session id on the model and moves the view to state 2; on failure it moves the view to
 * state 3.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class CaptchaSendCallback extends Callback<String> {
   final ChangeMobileModel model;

    CaptchaSendCallback(ChangeMobileModel model) {
       this.model=model;
    }

    @Override
    public void onSuccess(String sessionId) {
        model.sessionId = sessionId;
        long currentTime = System.currentTimeMillis() / 1000;
        // Records the send time in whole seconds under a key suffixed with the model's type, so
        // each flow type keeps its own timestamp.
        PreferenceUtils.putLong2(model.activity, "captcha_time" + model.type, currentTime, true);
        model.view.setState(2);
    }

    @Override
    public void onFailure(int code) {
        model.view.setState(3);
        // Only failure code 14 is reported as an event.
        if (code == 14) {
            EventReporter.reportChangeMobile(model.activity, "验证失败", "verifail1");
        }
    }
}

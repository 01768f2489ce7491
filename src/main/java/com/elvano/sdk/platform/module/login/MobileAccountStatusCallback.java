/*
 * Handles the account-status reply for a phone number typed on the input page. It reports the
 * next-step click, sends a number with type 0 to the registration captcha flow and any other type
 * to mobile login, then closes the input activity.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.sendcode.Callback;
import com.elvano.sdk.platform.module.regist.RegistController;

/**
 * Description:
 * 账号类型回调
 */

class MobileAccountStatusCallback extends Callback<AccountStatus> {

    /**
     * Supplies the activity, through its model, to the event report, to both next steps and to the
     * final finish call.
     */
    final AccountInputListener listener;
    final String phone;

    MobileAccountStatusCallback( AccountInputListener model, String phone) {
        this.listener = model;
        this.phone = phone;
    }

    /**
     * Whichever branch runs, the next screen is launched before the input activity is finished.
     */
    @Override
    public void onSuccess(AccountStatus status) {
        // The event text has the phone number appended, for example "点击下一步13800000000".
        EventReporter.reportMobileLogin(listener.model.activity, "点击下一步" + phone, "mobile");
        // 按照账号类型，选择跳转到注册流程还是手机登录流程
        if (status.getType() == 0) {
            RegistController.getInstance().startRegistCaptcha(listener.model.activity, phone);
        } else {
            LoginManager.getInstance().showMobileModel(listener.model.activity, phone);
        }
        listener.model.activity.finish();
    }
}

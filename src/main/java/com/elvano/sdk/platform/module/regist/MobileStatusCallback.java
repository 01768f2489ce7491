/*
 * Picks the next screen after the user-type check for a number. Type 0 opens the registration
 * captcha screen for that number, and any other type opens the mobile login screen. The current
 * activity is finished in both cases.
 */
package com.elvano.sdk.platform.module.regist;

import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.sendcode.Callback;
import com.elvano.sdk.platform.module.login.LoginManager;

class MobileStatusCallback extends Callback<AccountStatus> {

    final MobileCodeListener parent;
    final String mobile;

    MobileStatusCallback(MobileCodeListener listener, String mobileNumber) {
        super();
        parent = listener;
        mobile = mobileNumber;
    }

    @Override
    public void onSuccess(AccountStatus status) {
        if (status.getType() == 0) {
            RegistController.getInstance().startRegistCaptcha(parent.model.activity, mobile);
        } else {
            LoginManager.getInstance().showMobileModel(parent.model.activity, mobile);
        }
        parent.model.activity.finish();
    }
}

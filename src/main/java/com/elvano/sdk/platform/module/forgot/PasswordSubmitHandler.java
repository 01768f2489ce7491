/*
 * Turns a submitted new password into a reset request. It combines the password with the account,
 * code key, session id and upgrade flag held by the ForgotSetPwdModel and sends them through
 * ForgotManager.
 */
package com.elvano.sdk.platform.module.forgot;

import android.text.TextUtils;

import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.forgot.view.PasswordSubmitCallback;

class PasswordSubmitHandler implements PasswordSubmitCallback {

    final ForgotSetPwdModel model;

    PasswordSubmitHandler(ForgotSetPwdModel model) {
        this.model = model;
    }

    @Override
    public void onPasswordSubmit(String password) {
        // A null or empty session id blocks the request and only shows a toast.
        if (TextUtils.isEmpty(this.model.sessionId)) {
            ToastUtils.showShortToast(this.model.activity, "参数有误，请返回重新获取验证码");
        } else {
            ForgotManager.getInstance()
                    .submitNewPassword(this.model.activity, this.model.account, password, this.model.mobileCodeKey,
                                       this.model.sessionId, this.model.upgrade);
        }
    }

}

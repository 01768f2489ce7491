package com.elvano.sdk.platform.module.login;

import android.text.TextUtils;

class AccountErrorHandler implements ErrorCallback {

    final AccountModel model;

    AccountErrorHandler(AccountModel model) {
        this.model = model;
    }

    @Override
    public void onError(int code, String desc) {
        // Code 15 sets the will-login tip for a non-empty account, shows the captcha (a fresh one
        // after the key of the last try) and stops loading. Other codes are ignored.
        if (code == 15) {
            if (!TextUtils.isEmpty(model.accountView.getAccount())) {
                model.accountView.showWillLoginTip(model.accountView.getAccount());
            }
            model.accountView.setCaptchaVisible(true);
            model.accountView.toggleAccountHistory(model.pendingName);
            model.accountView.setLoading(false);
        }
    }
}

package com.elvano.sdk.platform.module.login;

import android.text.TextUtils;

class AccountErrorHandler implements ErrorCallback {

    final AccountModel model;

    AccountErrorHandler(AccountModel model) {
        this.model = model;
    }

    @Override
    public void onError(int code, String desc) {
        // Code 15 shows the captcha, refreshes it for a non-empty account, restores the pending
        // name and stops loading. Other codes are ignored.
        if (code == 15) {
            if (!TextUtils.isEmpty(model.accountView.getAccount())) {
                model.accountView.refreshCaptcha(model.accountView.getAccount());
            }
            model.accountView.setCaptchaVisible(true);
            model.accountView.setPendingName(model.pendingName);
            model.accountView.setLoading(false);
        }
    }
}

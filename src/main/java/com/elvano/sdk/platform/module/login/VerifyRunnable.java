/*
 * When run, asks LoginManager to log in automatically with the account given at construction, from
 * the VerifyModel's activity.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.module.base.Accounts;

/**
 * Description:
 * 校验接口回调
 */

class VerifyRunnable implements Runnable {

    final VerifyModel model;
    final Accounts accounts;

    VerifyRunnable(VerifyModel model, Accounts accounts) {
        this.model = model;
        this.accounts = accounts;
    }

    @Override
    public void run() {
        LoginManager.getInstance().autoLoginAccount(model.activity, accounts);
    }
}

/*
 * When an account is picked for retry on the ChangeModel screen, reports a relogin event under the
 * model's loginType and passes the account and that loginType to
 * LoginManager.verifyAccountSequence.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.login.view.AccountSelectCallback;

/**
 * Description: 重试监听
 */

class RetryLoginListener extends AccountSelectCallback {

    final ChangeModel model;

    RetryLoginListener(ChangeModel model) {
        this.model = model;
    }

    @Override
    public void onAccountSelected(Accounts account) {
        EventReporter.reportLoginByType(model.activity, model.loginType, "重新登录", "retrylogin");
        LoginManager.getInstance().verifyAccountSequence(model.activity, account, model.loginType);
    }
}

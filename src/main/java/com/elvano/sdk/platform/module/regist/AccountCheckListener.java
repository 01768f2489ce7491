/*
 * Starts account registration with an availability check. On submit it asks RegistController
 * whether the username exists and passes the form input to an AccountStatusCallback, which
 * registers through the model only if the name is free.
 */
package com.elvano.sdk.platform.module.regist;

import com.elvano.sdk.platform.module.regist.form.RegistAccountListener;

class AccountCheckListener implements RegistAccountListener {
    final RegistAccountModel model;

    AccountCheckListener(RegistAccountModel registAccountModel) {
        model = registAccountModel;
    }

    @Override
    public void onRegister(String username, String password, String captchaCode, String captchaKey) {
        RegistController.getInstance().checkAccount(model.activity, username, new AccountStatusCallback(this, username, password, captchaCode, captchaKey));
    }
}

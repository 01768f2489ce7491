/*
 * On confirm, goes back to the login-method select screen through LoginManager, with the
 * ChangeModel activity and a null class name.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.module.login.view.ConfirmCallback;

class LogoutListener extends ConfirmCallback{

    final ChangeModel model;

    LogoutListener(ChangeModel model) {
        this.model = model;
    }

    @Override
    public void onConfirm() {
        LoginManager.getInstance().showSelectModel(model.activity, null);
    }
}

/*
 * Passes an activation request with username, password and CD key to LoginManager, and the result
 * goes to the model's cdKeyActionListener.
 */
package com.elvano.sdk.platform.module.login;

import android.text.TextUtils;

import com.elvano.sdk.platform.module.login.view.ActivationCallback;

class CDKeySubmitListener extends ActivationCallback {

    final CDKeyModel model;

    CDKeySubmitListener(CDKeyModel model) {
        this.model = model;
    }

    @Override
    public void onActivate(String username, String password, String cdkey) {
        // An empty key keeps the last non-empty key in model.cdKey, but the empty key is still
        // sent to activateUser.
        if (!TextUtils.isEmpty(cdkey)) {
            model.cdKey = cdkey;
        }
        LoginManager.getInstance().activateUser(model.activity, username, password, cdkey, model.cdKeyActionListener);
    }
}

/*
 * Takes the number submitted on the upgrade phone screen and asks RegistController to check that
 * account, passing an AccountStatusCallback that holds this listener and the number so the reply
 * can be routed.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.module.regist.RegistController;
import com.elvano.sdk.platform.module.upgrade.dialog.PhoneSubmitListener;

class MobileCheckListener implements PhoneSubmitListener {
   final UpgradeMobileModel model;

    MobileCheckListener(UpgradeMobileModel model) {
       this.model=model;
    }

    @Override
    public void onSubmit(String text) {
        RegistController.getInstance().checkAccount(model.activity, text, new AccountStatusCallback(this, text));
    }
}

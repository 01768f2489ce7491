/*
 * Forwards the code entered on the bound-phone verify screen to
 * ChangeMobileModel.submitVerification, which sends it together with the stored mobile and session
 * id.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.module.upgrade.dialog.PhoneSubmitCallback;

class MobileInputListener extends PhoneSubmitCallback {
   final ChangeMobileModel model;

    MobileInputListener(ChangeMobileModel model) {
       this.model=model;
    }

    @Override
    public void onSubmit(String text) {
        model.submitVerification(text);
    }
}

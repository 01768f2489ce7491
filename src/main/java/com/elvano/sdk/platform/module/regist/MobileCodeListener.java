/*
 * Submit handler for the mobile entry form. It asks RegistController for the user type of the
 * entered number. MobileStatusCallback receives the answer and reaches the model's activity
 * through this listener.
 */
package com.elvano.sdk.platform.module.regist;

import com.elvano.sdk.platform.module.regist.form.SubmitListener;

class MobileCodeListener implements SubmitListener {

    final RegistMobileModel model;

    MobileCodeListener(RegistMobileModel mobileModel) {
        model = mobileModel;
    }

    @Override
    public void onSubmit(String mobile) {
        RegistController.getInstance().getUserTypeByMobile(model.activity, mobile,
                new MobileStatusCallback(this, mobile));
    }
}

/*
 * Click handler for the next button of MobileLoginView. It reads the phone field and lets
 * checkPhone validate it. It calls the submit listener only when the number passes.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.view.View;

class MobileClickListener implements View.OnClickListener {

    final MobileLoginView view;
    final SubmitListener listener;

    MobileClickListener(MobileLoginView loginView, SubmitListener submitListener) {
        view = loginView;
        listener = submitListener;
    }

    @Override
    public void onClick(View v) {
        String mobile = view.phoneInput.getText();
        if (view.checkPhone(mobile)) {
            listener.onSubmit(mobile);
        }
    }
}

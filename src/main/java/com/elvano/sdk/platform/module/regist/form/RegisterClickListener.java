/*
 * Click handler for the register button. When RegisterView.access$3600(view) returns true, it
 * passes the account, password, captcha text and captcha key to the listener given at
 * construction.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.view.View;

/**
 * The register button: the form's checks, then the listener gets the fields.
 */
class RegisterClickListener implements View.OnClickListener {

    final RegisterView view;
    /**
     * Used without a null check, so it must be non-null before a click arrives.
     */
    final RegistAccountListener listener;

    RegisterClickListener(RegisterView registerView, RegistAccountListener registListener) {
        view = registerView;
        listener = registListener;
    }

    @Override
    public void onClick(View v) {
        if (RegisterView.access$3600(view)) {
            listener.onRegister(view.accountInput.getText(), view.passwordInput.getText(),
                    view.captchaInput.getInputText(), view.captchaInput.getCaptchaKey());
        }
    }
}

/*
 * Editor-action handler for the captcha field that submits the register form straight from the
 * keyboard.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Keyboard action on the captcha field: submits the form to the toggle listener.
 */
class CaptchaEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterView view;

    CaptchaEditorActionListener(RegisterView registerView) {
        view = registerView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits only when a toggle listener is set and RegisterView.access$3600(view) returns
        // true. The four values are read from the fields at the moment of the key press.
        if (view.toggleListener != null && RegisterView.access$3600(view)) {
            view.toggleListener.onRegister(view.accountInput.getText(), view.passwordInput.getText(),
                    view.captchaInput.getInputText(), view.captchaInput.getCaptchaKey());
        }
        // Returns false, so the event is not reported as consumed.
        return false;
    }
}

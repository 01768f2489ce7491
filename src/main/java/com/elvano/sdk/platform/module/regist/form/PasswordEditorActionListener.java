/*
 * Editor-action handler for the password field. While the captcha input is on screen it passes
 * focus there; otherwise it hides the keyboard and submits the form the same way the captcha field
 * does.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;

/**
 * Keyboard action on the password field: on to the captcha while it is shown, else the form is
 * submitted to the toggle listener.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterView view;
    final Context context;

    PasswordEditorActionListener(RegisterView registerView, Context context) {
        view = registerView;
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // isShown depends on the captcha view's visibility, so the same key either advances to the
        // captcha or submits, depending on whether a captcha is displayed.
        if (view.captchaInput.isShown()) {
            view.passwordInput.getEditText().clearFocus();
            view.captchaInput.getInputEditText().requestFocus();
        } else {
            // The keyboard can only be hidden through an Activity. With any other context this
            // step is skipped, and the submit below still runs.
            if (context instanceof Activity) {
                DeviceUtils.hideSoftInput((Activity) context);
            }
            if (view.toggleListener != null && RegisterView.access$3600(view)) {
                view.toggleListener.onRegister(view.accountInput.getText(), view.passwordInput.getText(),
                        view.captchaInput.getInputText(), view.captchaInput.getCaptchaKey());
            }
        }
        // Returns true on both paths.
        return true;
    }
}

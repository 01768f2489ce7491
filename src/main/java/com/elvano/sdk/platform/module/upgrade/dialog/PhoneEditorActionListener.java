/*
 * Validates the phone number typed in a PhoneInputView whenever its keyboard action fires, and
 * hands only valid numbers to the submit listener.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    final PhoneInputView view;
    final PhoneSubmitListener confirm;

    PhoneEditorActionListener(PhoneInputView v, PhoneSubmitListener listener) {
        this.view = v;
        this.confirm = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String phone = view.phoneInput.getText();
        if (view.validatePhone(phone)) {
            confirm.onSubmit(phone);
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }
}

/*
 * On any editor action, reads the phone number from the owner's field and submits it only if
 * validatePhone accepts it. Returning false lets the TextView also run its default handling.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.KeyEvent;
import android.widget.TextView;

class PhoneInputListener implements TextView.OnEditorActionListener {
    final TextSubmitListener callback;
    final PhoneLoginView owner;

    PhoneInputListener(PhoneLoginView view, TextSubmitListener listener) {
        owner = view;
        callback = listener;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String phone = owner.phoneInput.getText();
        if (owner.validatePhone(phone)) {
            callback.onSubmit(phone);
        }
        return false;
    }
}

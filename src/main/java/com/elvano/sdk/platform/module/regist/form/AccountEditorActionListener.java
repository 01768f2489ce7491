/*
 * Editor-action handler for the register form's account field. On the next or unspecified action
 * it moves focus from the account editor to the password editor.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Moves focus from the account field to the password field.
 */
class AccountEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterView view;

    AccountEditorActionListener(RegisterView registerView) {
        view = registerView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // next (5) or unspecified (0)
        if (actionId == 5 || actionId == 0) {
            view.accountInput.getEditText().clearFocus();
            view.passwordInput.getEditText().requestFocus();
        }
        // Returns true for every action, so the event counts as consumed even when focus is not
        // moved.
        return true;
    }
}

/*
 * On every editor action of the code field, whatever the action id, sends the entered name,
 * selected ID type and typed value to the AuthCallback. Returning false lets the TextView run its
 * default handling as well.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginSubmitListener implements TextView.OnEditorActionListener {
    final AuthCallback callback;
    final IdentityAuthView owner;

    LoginSubmitListener(IdentityAuthView view, AuthCallback authCallback) {
        owner = view;
        callback = authCallback;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        callback.onAuthResult(owner.nameInput.getText(), owner.codeInput.getSelectedType(),
                owner.codeInput.getInputValue());
        return false;
    }
}

/*
 * On a submit-button click, passes the current name, selected ID type and typed value straight to
 * the AuthCallback; no validation happens here.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final AuthCallback callback;
    final IdentityAuthView owner;

    SubmitClickListener(IdentityAuthView view, AuthCallback authCallback) {
        owner = view;
        callback = authCallback;
    }

    @Override
    public void onClick(View view) {
        callback.onAuthResult(owner.nameInput.getText(), owner.codeInput.getSelectedType(),
                owner.codeInput.getInputValue());
    }
}

/*
 * Login-button handler for CloseLoginView. It forwards the panel's currently selected account to
 * the view's AccountSelectCallback.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final CloseLoginView owner;

    LoginClickListener(CloseLoginView closeLoginView) {
        owner = closeLoginView;
    }

    @Override
    public void onClick(View view) {
        // The callback is looked up on every click. When none is set, the click is ignored.
        if (owner.callback != null) {
            owner.callback.onAccountSelected(owner.accountPanel.getSelectedAccount());
        }
    }
}

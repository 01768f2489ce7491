/*
 * Click handler for the other-account link of CloseLoginView. It tells a ResultCallback whether
 * the owner's account panel has no account history.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;

class CloseLoginClickListener implements View.OnClickListener {

    final CloseLoginView owner;
    final ResultCallback callback;

    CloseLoginClickListener(CloseLoginView closeLoginView, ResultCallback resultCallback) {
        owner = closeLoginView;
        callback = resultCallback;
    }

    @Override
    public void onClick(View view) {
        // With a null callback the click does nothing. The panel is read at click time, so it must
        // already exist by then.
        if (callback != null) {
            callback.onResult(owner.accountPanel.hasNoAccountHistory());
        }
    }
}

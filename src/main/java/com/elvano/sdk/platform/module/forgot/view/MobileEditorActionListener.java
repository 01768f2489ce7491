/*
 * Forwards the account field's current text to the callback whenever the keyboard action fires,
 * whatever the action id or key event.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.view.KeyEvent;
import android.widget.TextView;

class MobileEditorActionListener implements TextView.OnEditorActionListener {

    final MobileRetrieveView mobileView;
    final StringCallback listener;

    MobileEditorActionListener(MobileRetrieveView mobileView, StringCallback listener) {
        this.mobileView = mobileView;
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        this.listener.onResult(this.mobileView.inputView.getText());
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }

}

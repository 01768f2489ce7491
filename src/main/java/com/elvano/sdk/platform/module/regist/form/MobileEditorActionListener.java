/*
 * Submits the phone field of MobileLoginView from a keyboard action when checkPhone accepts it.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.view.KeyEvent;
import android.widget.TextView;

class MobileEditorActionListener implements TextView.OnEditorActionListener {

    final MobileLoginView view;
    final SubmitListener listener;

    MobileEditorActionListener(MobileLoginView loginView, SubmitListener submitListener) {
        view = loginView;
        listener = submitListener;
    }

    @Override
    public boolean onEditorAction(TextView v, int action, KeyEvent event) {
        String mobile = view.phoneInput.getText();
        if (view.checkPhone(mobile)) {
            listener.onSubmit(mobile);
        }
        // Returning false leaves the action unconsumed, so default handling still runs. The check
        // runs for every action id, not only DONE.
        return false;
    }
}

/*
 * On a click of the next button, passes the account field's current text to the callback as it is,
 * with no validation or trimming.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.view.View;

class MobileNextClickListener implements View.OnClickListener {

    final MobileRetrieveView mobileView;
    final StringCallback listener;

    MobileNextClickListener(MobileRetrieveView mobileView, StringCallback listener) {
        this.mobileView = mobileView;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onResult(this.mobileView.inputView.getText());
    }

}

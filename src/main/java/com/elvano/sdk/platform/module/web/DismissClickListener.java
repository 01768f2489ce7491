/*
 * Click handler that closes its WebAlertDialog and does nothing else; it serves as the dialog's
 * cancel button.
 */
package com.elvano.sdk.platform.module.web;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WebAlertDialog dialog;

    DismissClickListener(WebAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

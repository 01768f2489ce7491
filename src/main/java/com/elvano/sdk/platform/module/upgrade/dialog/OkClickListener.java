/*
 * On click, calls the callback's onOk when one was given; with a null callback the button does
 * nothing.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final  UpgradeSuccessView view;
    final  OkCallback callback;

    OkClickListener(UpgradeSuccessView upgradeSuccessView, OkCallback okCallback) {
        this.view = upgradeSuccessView;
        this.callback = okCallback;
    }

    @Override
    public void onClick(View view) {
        if (this.callback != null) {
            this.callback.onOk();
        }
    }
}

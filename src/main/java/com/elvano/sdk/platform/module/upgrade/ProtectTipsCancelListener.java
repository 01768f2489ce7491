/*
 * Handles the change-binding choice on the account security screen by opening the change-mobile
 * screen for the model's number with type 5 and then finishing the activity.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

class ProtectTipsCancelListener implements View.OnClickListener {
   final UpgradeProtectTipsModel model;

    ProtectTipsCancelListener(UpgradeProtectTipsModel model) {
       this.model=model;
    }

    @Override
    public void onClick(View v) {
        UpgradeManager.getInstance().openChangeMobile(model.activity, model.mobile, 5);
        model.activity.finish();
    }
}

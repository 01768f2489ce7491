/*
 * Shows the upgrade success screen with the name from the intent's account extra and attaches an
 * OK listener that holds this model. The constructor has no explicit super() call; Java inserts
 * the no-argument super constructor call anyway.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.upgrade.dialog.OkCallback;
import com.elvano.sdk.platform.module.upgrade.dialog.UpgradeSuccessView;

public class UpgradeGuestSuccessModel extends BaseModule {

    OkCallback accountListener = new UpgradeGuestSuccessFinishListener(this);


    public UpgradeGuestSuccessModel(SdkActivity activity, Intent intent) {
        this.activity = activity;
        String account = intent.getStringExtra("account");
        UpgradeSuccessView view = new UpgradeSuccessView(this.activity);
        view.showAccount(account);
        view.setOkListener(accountListener);
        this.activity.setContentView(view);
    }
}

/*
 * On click, opens the default upgrade-account flow for the model's activity through the
 * UpgradeManager singleton, reports the upgrade event, then finishes that activity.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

class GuestUpgradeClickListener implements View.OnClickListener {
    final  UpgradeMobileModel model;

    GuestUpgradeClickListener(UpgradeMobileModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        UpgradeManager.getInstance().openUpgradeAccountDefault(model.activity);
        EventReporter.reportAccountUpgrade(model.activity, "升级为游族账号", "upyz");
        model.activity.finish();
    }
}

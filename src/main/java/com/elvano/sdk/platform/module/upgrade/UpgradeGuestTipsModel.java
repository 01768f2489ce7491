/*
 * Shows the guest upgrade tip screen and wires its later and upgrade buttons to listeners that
 * hold this model.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.upgrade.dialog.UpgradeTipView;

public class UpgradeGuestTipsModel extends BaseModule {

    /**
     * The confirm-named listener goes on the later button and the cancel-named one on the upgrade
     * button.
     */
    private View.OnClickListener confirmClickListener = new UpgradeGuestCloseClickListener(this);
    private View.OnClickListener cancelClickListener = new UpgradeGuestLoginClickListener(this);

    public UpgradeGuestTipsModel(SdkActivity activity, Intent intent) {
        super();
        this.activity = activity;
        UpgradeTipView view = new UpgradeTipView(this.activity);
        view.setLaterClickListener(confirmClickListener);
        view.setUpgradeClickListener(cancelClickListener);
        this.activity.setContentView(view);
    }
}

/*
 * Opens the phone upgrade screen with type 1, as upgrade does for guests, then closes the guest
 * tips screen.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

class UpgradeGuestLoginClickListener implements View.OnClickListener {
	
	final UpgradeGuestTipsModel model;

	UpgradeGuestLoginClickListener(UpgradeGuestTipsModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		UpgradeManager.getInstance().openUpgradeMobile(model.activity, 1);
		model.activity.finish();
	}

}

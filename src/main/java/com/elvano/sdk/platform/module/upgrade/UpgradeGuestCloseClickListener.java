/*
 * Closes the guest tips screen when its close button is clicked, with no other action.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

class UpgradeGuestCloseClickListener implements View.OnClickListener {
	
	final UpgradeGuestTipsModel model;

	UpgradeGuestCloseClickListener(UpgradeGuestTipsModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		model.activity.finish();
	}

}

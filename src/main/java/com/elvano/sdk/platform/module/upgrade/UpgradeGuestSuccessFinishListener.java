/*
 * Closes the upgrade success screen when the user confirms its dialog, with no further action.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.module.upgrade.dialog.OkCallback;

class UpgradeGuestSuccessFinishListener extends OkCallback {
	
	final UpgradeGuestSuccessModel model;

	UpgradeGuestSuccessFinishListener(UpgradeGuestSuccessModel model) {
		this.model = model;
	}

	@Override
	public void onOk() {
		model.activity.finish();
	}

}

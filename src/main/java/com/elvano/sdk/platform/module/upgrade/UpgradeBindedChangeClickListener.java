/*
 * Opens the account upgrade screen with no preset number, then closes the bound-number tips
 * screen.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

class UpgradeBindedChangeClickListener implements View.OnClickListener {
	
	final UpgradeBindedTipsModel model;

	UpgradeBindedChangeClickListener(UpgradeBindedTipsModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		UpgradeManager.getInstance().openUpgradeAccountDefault(model.activity);
		model.activity.finish();
	}

}

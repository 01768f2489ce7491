/*
 * Opens the privacy page in the SDK web view when the link is clicked, using the URL held in the
 * privacy config; if no config is loaded, the click does nothing.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;

class UpgradeAccountPrivacyClickListener implements View.OnClickListener {
	
	final UpgradeAccountModel model;

	UpgradeAccountPrivacyClickListener(UpgradeAccountModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		InitConfig config = ConfigManager.getInstance().getPrivacyConfig();
		if (config != null) {
			UiManager.getInstance().loadWeb(model.activity, config.getValue());
		}
	}

}

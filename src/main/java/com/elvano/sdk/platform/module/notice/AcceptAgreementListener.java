/*
 * Handles acceptance on the privacy agreement dialog. It reports the accept event and stores
 * isRead as true. When a privacy config exists, it also stores that config's description under
 * "privacyVersion". It then calls SdkManager.readAfterLogin and finishes the hosting activity.
 */
package com.elvano.sdk.platform.module.notice;

import android.view.View;

import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;

class AcceptAgreementListener implements View.OnClickListener {
	final UserAgreementModel model;

	AcceptAgreementListener(UserAgreementModel userAgreementModel) {
		this.model = userAgreementModel;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportPrivacy(model.activity, "接受隐私协议", "accept");
		PreferenceUtils.putBoolean2(model.activity, "isRead", true);

		InitConfig config = ConfigManager.getInstance().getPrivacyConfig();
		// With no privacy config loaded, the previously stored privacyVersion is left unchanged.
		if (config != null) {
			PreferenceUtils.putString4(model.activity, "privacyVersion",
					config.getDesc());
		}

		SdkManager.getInstance().readAfterLogin(model.activity);
		model.activity.finish();
	}
}

/*
 * Handles rejection on the privacy agreement dialog: it reports the reject event, stores isRead as
 * false and finishes the activity. Unlike acceptance, it stores no privacy version and does not
 * call readAfterLogin.
 */
package com.elvano.sdk.platform.module.notice;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.PreferenceUtils;

class RejectAgreementListener implements View.OnClickListener {
	final UserAgreementModel model;

	RejectAgreementListener(UserAgreementModel userAgreementModel) {
		this.model = userAgreementModel;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportPrivacy(model.activity, "拒绝隐私协议", "reject");

		PreferenceUtils.putBoolean2(model.activity, "isRead", false);
		model.activity.finish();
	}
}

/*
 * Reports the cancel-upgrade event and closes the bound-number tips screen when the cancel button
 * is clicked.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

class UpgradeBindedCancelClickListener implements View.OnClickListener {
	
	final UpgradeBindedTipsModel model;

	UpgradeBindedCancelClickListener(UpgradeBindedTipsModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		EventReporter.reportAccountUpgrade(model.activity, "改为取消升级", "cancelup");
		model.activity.finish();
	}

}

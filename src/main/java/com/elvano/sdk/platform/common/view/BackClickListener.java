/*
 * Back-button handler for TitleBar. It reports the configured back event first, then triggers the
 * Activity's back handling when the bar's context is an Activity.
 */
package com.elvano.sdk.platform.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	BackClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {

		Context context = titleBar.getContext();
		titleBar.performBackAction();
		if (context instanceof Activity) {
			((Activity) context).onBackPressed();
		}
	}
}

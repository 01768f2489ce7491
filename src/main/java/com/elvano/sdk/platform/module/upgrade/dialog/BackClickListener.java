/*
 * Click listener that forwards each click to a BackCallback's onBack; a null callback makes clicks
 * do nothing.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ServiceTipView outerView;
	final BackCallback callback;

	BackClickListener(ServiceTipView view, BackCallback callback) {
		this.outerView = view;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (null != callback) {
			callback.onBack();
		}
	}

}

/*
 * Handles upgrade-button clicks. It runs UpgradeView.validateInput first, so its toasts and
 * reports happen even without a listener, then passes the account and password to a non-null
 * CredentialsCallback.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {

	final CredentialsCallback listener;
	final UpgradeView upgradeView;

	UpgradeClickListener(UpgradeView upgradeView, CredentialsCallback listener) {
		this.upgradeView = upgradeView;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (upgradeView.validateInput() && null != listener) {
			listener.onSubmit(upgradeView.accountField.getText(), upgradeView.passwordField.getText());
		}

	}

}

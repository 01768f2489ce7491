/*
 * On any editor action of the password field, submits UpgradeView's account and password, but only
 * when a listener is set and validateInput passes. Returning false leaves the action unconsumed.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorListener implements TextView.OnEditorActionListener {

	final UpgradeView upgradeView;

	PasswordEditorListener(UpgradeView view) {
		upgradeView = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (null != upgradeView.listener && upgradeView.validateInput()) {
			upgradeView.listener.onSubmit(upgradeView.accountField.getText(), upgradeView.passwordField.getText());
		}
		return false;
	}

}

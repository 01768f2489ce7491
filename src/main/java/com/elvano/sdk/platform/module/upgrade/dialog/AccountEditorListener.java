/*
 * Moves focus from an UpgradeView's account field to its password field on a next or unspecified
 * editor action.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AccountEditorListener implements TextView.OnEditorActionListener {

	final UpgradeView upgradeView;

	AccountEditorListener(UpgradeView view) {
		upgradeView = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_NEXT == actionId || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			upgradeView.accountField.getEditText().clearFocus();
			upgradeView.passwordField.getEditText().requestFocus();
		}
		// Every action is reported as handled, even those that move no focus.
		return true;
	}

}

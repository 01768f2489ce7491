/*
 * On editor action code 5 or 0, moves focus from the form's account field to its password field.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.KeyEvent;
import android.widget.TextView;

class FocusNextEditorActionListener implements TextView.OnEditorActionListener {
	final AccountLoginView form;

	FocusNextEditorActionListener(AccountLoginView view) {
		this.form = view;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent event) {
		if (5 == i || i == 0) {
			form.accountInput.getEditText().clearFocus();
			form.passwordInput.getEditText().requestFocus();
		}
		// Every action is reported as handled, including other codes.
		return true;
	}
}

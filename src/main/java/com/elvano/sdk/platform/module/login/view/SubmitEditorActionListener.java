/*
 * Submits the login from an editor action without checking the captcha popup, calling onLogin only
 * when a callback is set and validateInput passes.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.KeyEvent;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {
	final AccountLoginView form;

	SubmitEditorActionListener(AccountLoginView view) {
		this.form = view;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent event) {
		if ((form.callback != null) && (form.validateInput()))
			form.callback.onLogin(form.accountInput.getText(),
					form.passwordInput.getText(),
					form.accountHistoryPopup.getInputText(),
					form.accountHistoryPopup.getCaptchaKey());
		// Returns false so the action is not consumed and the platform's default handling still
		// runs.
		return false;
	}
}

/*
 * Login button handler. The captcha popup must validate first, then the form's own validateInput,
 * and only with a callback set is onLogin called with the account, password, captcha text and
 * captcha key.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;

class FormSubmitClickListener implements View.OnClickListener {
	final AccountLoginView form;

	FormSubmitClickListener(AccountLoginView view) {
		this.form = view;
	}

	public void onClick(View view) {
		if (!form.accountHistoryPopup.validateInput())
			return;
		if ((form.callback != null) && (form.validateInput()))
			form.callback.onLogin(form.accountInput.getText(),
					form.passwordInput.getText(),
					form.accountHistoryPopup.getInputText(),
					form.accountHistoryPopup.getCaptchaKey());
	}
}

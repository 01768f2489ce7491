/*
 * Handles an editor action. If the captcha popup is shown, focus moves from the password field to
 * the popup's input; otherwise the soft keyboard is hidden and, with a callback set and valid
 * input, onLogin runs.
 */
package com.elvano.sdk.platform.module.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;

class ImeActionListener implements TextView.OnEditorActionListener {
	final AccountLoginView form;
	final Context context;

	ImeActionListener(AccountLoginView view, Context context) {
		this.form = view;
		this.context = context;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent event) {
		if (form.accountHistoryPopup.isShown()) {
			form.passwordInput.getEditText().clearFocus();
			form.accountHistoryPopup.getInputEditText().requestFocus();
		}
		else {
			// Hiding the keyboard needs an Activity, so other contexts skip that step but still
			// submit.
			if (context instanceof Activity)
				DeviceUtils.hideSoftInput((Activity) context);
			// The popup's validateInput is not checked in this branch because the popup is not
			// shown.
			if ((form.callback != null) && (form.validateInput()))
				form.callback.onLogin(form.accountInput.getText(),
						form.passwordInput.getText(),
						form.accountHistoryPopup.getInputText(),
						form.accountHistoryPopup.getCaptchaKey());
		}
		// Returning true consumes every action, whichever branch ran.
		return true;
	}
}

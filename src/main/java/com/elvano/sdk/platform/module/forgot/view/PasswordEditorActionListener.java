/*
 * Submits the password from the keyboard action only after PasswordSetView.validatePassword
 * passes; that check shows its own toast on failure. With a null listener, the action only
 * validates.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {

	final PasswordSetView owner;
	final PasswordSubmitCallback listener;

	PasswordEditorActionListener(PasswordSetView owner,
								 PasswordSubmitCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		if (this.owner.validatePassword() && this.listener != null) {
			this.listener.onPasswordSubmit(this.owner.passwordInput
					.getText());
		}

		return false;
	}

}

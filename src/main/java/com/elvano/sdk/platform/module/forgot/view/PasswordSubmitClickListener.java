/*
 * Submits the password on a click only when validatePassword passes and a listener is set; a
 * failed check has already shown its own toast.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.view.View;

class PasswordSubmitClickListener implements View.OnClickListener {

	final PasswordSetView owner;
	final PasswordSubmitCallback listener;

	PasswordSubmitClickListener(PasswordSetView owner,
								PasswordSubmitCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if (this.owner.validatePassword() && this.listener != null) {
			this.listener.onPasswordSubmit(this.owner.passwordInput.getText());
		}

	}

}

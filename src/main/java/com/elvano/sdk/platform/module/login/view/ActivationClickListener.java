/*
 * Handles the activate button. Captcha validation runs first and stops the click on failure; then,
 * with a listener set and a non-empty code, the code, captcha text and captcha key go to
 * onActivate.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;

class ActivationClickListener implements View.OnClickListener {
	final ActivationCodeView owner;

	ActivationClickListener(ActivationCodeView view) {
		this.owner = view;
	}

	public void onClick(View view) {
		if (!this.owner.tipView.validateInput())
			return;
		if ((this.owner.listener != null) && (ActivationCodeView.checkInput(this.owner)))
			this.owner.listener.onActivate(this.owner.accountInput.getText(),
					this.owner.tipView.getInputText(),
					this.owner.tipView.getCaptchaKey());
	}
}

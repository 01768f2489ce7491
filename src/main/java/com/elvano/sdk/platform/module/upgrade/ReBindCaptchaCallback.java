/*
 * Forwards the code the user submits in the code dialog to the rebind model's submitRebind.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.module.upgrade.dialog.CodeCallback;

class ReBindCaptchaCallback extends CodeCallback {
	
	final ReBindMobileModel model;

	ReBindCaptchaCallback(ReBindMobileModel model) {
		this.model = model;
	}

	@Override
	public void onCodeSubmit(String code) {
		model.submitRebind(code);
	}

}

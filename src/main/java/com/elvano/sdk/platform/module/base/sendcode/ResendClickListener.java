/*
 * Resend button handler: it sends to the account when the intent carried one, otherwise to the
 * mobile number, the same choice the model constructor makes.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

	final SendCodeModel model;

	ResendClickListener(SendCodeModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		if (model.account != null) {
			model.sendCode(model.account);
		} else {
			model.sendCode(model.mobile);
		}
	}

}

/*
 * Reads the phone text from PhoneLoginView and passes it to the TextSubmitListener only when the
 * view's validatePhone accepts it.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;

class AccountSubmitListener implements View.OnClickListener {
	final PhoneLoginView owner;
	final TextSubmitListener listener;

	AccountSubmitListener(PhoneLoginView owner, TextSubmitListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	public void onClick(View paramView) {
		String str = owner.phoneInput.getText();
		if (owner.validatePhone(str))
			listener.onSubmit(str);
	}

}

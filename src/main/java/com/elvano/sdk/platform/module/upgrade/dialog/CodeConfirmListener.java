/*
 * Handles confirm-button clicks for NewPhoneVerifyView. An empty code field shows a toast asking
 * for the code; otherwise the field's text goes to CodeCallback.onCodeSubmit.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.View;

import com.elvano.sdk.platform.common.util.ToastUtils;

class CodeConfirmListener implements View.OnClickListener {
	final NewPhoneVerifyView view;
	final CodeCallback callback;

	CodeConfirmListener(NewPhoneVerifyView view, CodeCallback callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (view.codeField.getEditText().length() <= 0) {
			ToastUtils.showShortToast(view.getContext(), "请输入验证码");
		} else {
			callback.onCodeSubmit(view.codeField.getText());
		}
	}

}

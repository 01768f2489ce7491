/*
 * Treats any editor action on NewPhoneVerifyView's code field the same way the confirm button
 * does: an empty field gets a toast, and otherwise the code goes to the callback.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.ToastUtils;

class CodeEditorListener implements TextView.OnEditorActionListener {

	final NewPhoneVerifyView view;
	final CodeCallback callback;

	CodeEditorListener(NewPhoneVerifyView view, CodeCallback callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (view.codeField.getEditText().length() <= 0) {
			ToastUtils.showShortToast(view.getContext(), "请输入验证码");
		} else {
			callback.onCodeSubmit(view.codeField.getText());
		}
		// False leaves the action unconsumed, so the system's default handling for it still
		// follows.
		return false;
	}
}

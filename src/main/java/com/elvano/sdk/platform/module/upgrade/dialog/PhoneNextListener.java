/*
 * Validates NewPhoneVerifyView's phone field when the code button is tapped. Empty input and input
 * rejected by DeviceUtils.isValidPhone each show a toast, and only a passing number reaches
 * PhoneCallback.onPhoneSubmit.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.View;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;

class PhoneNextListener implements View.OnClickListener {

	final NewPhoneVerifyView view;
	final PhoneCallback callback;

	PhoneNextListener(NewPhoneVerifyView view, PhoneCallback callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		String phone = view.phoneField.getText();
		// The length check runs first, so empty input gets its own message before isValidPhone is
		// consulted.
		if (view.phoneField.getEditText().length() <= 0) {
			ToastUtils.showShortToast(view.getContext(), "手机号不能为空");
		} else if (!DeviceUtils.isValidPhone(phone)) {
			ToastUtils.showShortToast(view.getContext(), "请输入手机号");
		} else {
			callback.onPhoneSubmit(view.phoneField.getText());
		}
	}
}

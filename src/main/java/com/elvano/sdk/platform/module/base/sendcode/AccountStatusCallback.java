/*
 * Handles the result of an account check for SendCodeModel. A session id means the code went out,
 * so the send time is saved and the countdown starts. A missing session id, or any failure, puts
 * the resend button back.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;

class AccountStatusCallback extends Callback<AccountStatus> {

	final SendCodeModel model;

	AccountStatusCallback(SendCodeModel model) {
		this.model = model;
	}

	@Override
	public void onFailure(int error_code) {
		model.view.updateState(SendCodeView.STATE_RESEND);
	}

	@Override
	public void onFailureWithMessage(int error_code, String msg) {
		model.view.updateState(SendCodeView.STATE_RESEND);
	}

	@Override
	public void onSuccess(AccountStatus result) {
		// The stored session id is later sent by checkCode as session_id; a null here leaves it
		// out of that request.
		model.sessionId = result.getSessionId();
		if (model.sessionId == null) {
			ToastUtils.showShortToast(model.activity, "超过短信最大发送次数10次");
			model.view.updateState(SendCodeView.STATE_RESEND);
			model.onError(14);
		} else {
			PreferenceUtils.putLong2(model.activity, "captcha_time" + model.type,
					System.currentTimeMillis() / 1000, true);
			model.view.updateState(SendCodeView.STATE_COUNTING);
		}
	}

}

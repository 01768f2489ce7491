/*
 * Handles the plain send-code result for SendCodeModel. Success keeps the returned token, records
 * the send time and starts the countdown. Failure re-enables resend, then calls onSendFailed and
 * onError in that order.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import com.elvano.sdk.platform.common.util.PreferenceUtils;

class CaptchaCallback extends Callback<String> {

	final SendCodeModel model;

	CaptchaCallback(SendCodeModel model) {
		this.model = model;
	}

	@Override
	public void onFailure(int error_code) {
		model.view.updateState(SendCodeView.STATE_RESEND);
		model.onSendFailed();
		model.onError(error_code);
	}

	@Override
	public void onSuccess(String captchaToken) {
		model.captchaToken = captchaToken;
		// Saved in seconds under "captcha_time" plus the type, e.g. "captcha_time2" for type 2,
		// which the SendCodeModel constructor reads to resume a countdown.
		PreferenceUtils.putLong2(model.activity, "captcha_time" + model.type,
				System.currentTimeMillis() / 1000, true);
		model.view.updateState(SendCodeView.STATE_COUNTING);
	}

}

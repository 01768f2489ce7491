/*
 * Passes the verifyCode result to SendCodeModel. Success clears the stored device session and
 * hands over the MobileCodeKey. Failure calls onCheckFailed after the default no-op hook.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.module.base.MobileCodeKey;

class MobileCodeKeyCallback extends Callback<MobileCodeKey> {

	final SendCodeModel model;

	MobileCodeKeyCallback(SendCodeModel model) {
		this.model = model;
	}

	@Override
	public void onFailure(int error_code) {
		super.onFailure(error_code);
		model.onCheckFailed();
	}

	@Override
	public void onSuccess(MobileCodeKey result) {
		DeviceUtils.clearSession(model.activity);
		model.onMobileCodeKey(result);
	}
}

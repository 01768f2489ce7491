/*
 * Handles the bound-status check for a phone number in the rebind flow. A number that is already
 * bound only shows a toast. Otherwise a verification code is requested for the model's type, and
 * ReBindCodeSendCallback takes the send result.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.sendcode.Callback;
import com.elvano.sdk.platform.module.base.sendcode.MobileCodeApi;

class BindCheckCallback extends Callback<AccountStatus> {
	
	final ReBindMobileModel model;
	final String mobile;

	BindCheckCallback(ReBindMobileModel model, String mobile) {
		this.model = model;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(AccountStatus status) {
		if (status.hasBind()) {
			ToastUtils.showShortToast(model.activity, "该手机号已被绑定");
		} else {
			MobileCodeApi.getInstance().requestCode(model.activity, mobile, model.type, new ReBindCodeSendCallback(this));
		}
	}

}

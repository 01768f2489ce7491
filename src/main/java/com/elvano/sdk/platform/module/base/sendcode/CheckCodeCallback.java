/*
 * Turns the checkCode response into a call on the caller's Callback. Success passes the
 * MobileCodeKey from the response data. Failure shows the server description and passes the status
 * code, and a null response only shows a toast.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;

class CheckCodeCallback extends ProgressRequestCallback<MobileCodeKeyResponse> {

	final MobileCodeApi api;
	final Context context;
	final Callback callback;

	CheckCodeCallback(MobileCodeApi api, Context dialogContext, Context context,
			Callback callback) {
		super(dialogContext);
		this.api = api;
		this.context = context;
		this.callback = callback;
	}

	public void onResponse(MobileCodeKeyResponse response) {
		// Runs the base handling first; calling super avoids re-entering the override below.
		super.onSuccess(response);
		if (response == null) {
			ToastUtils.showShortToast(context, "服务器返回数据异常");
		} else {
			if (response.isSuccess()) {
				if (callback != null) {
					callback.onSuccess(response.getMobileCodeKey());
				}
			} else {
				ToastUtils.showShortToast(context, response.getDesc());
				if (callback != null) {
					callback.onFailure(response.getStatus());
				}
			}
		}
	}

	@Override
	public void onSuccess(MobileCodeKeyResponse result) {
		onResponse((MobileCodeKeyResponse) result);
	}

}

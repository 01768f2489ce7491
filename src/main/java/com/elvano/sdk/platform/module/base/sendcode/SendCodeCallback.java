/*
 * Turns the sendCode response into toasts, an analytics report and a call on the caller's
 * Callback. Success passes the fifth constructor argument to onSuccess. A non-success status calls
 * onFailure with the server status, and a null response calls it with 9; both are reported. With
 * no callback, a non-null response is only reported.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

class SendCodeCallback extends ProgressRequestCallback<BaseResponse> {

	final MobileCodeApi api;
	final Context context;
	final Callback callback;
	/**
	 * Holds the fifth constructor argument, which requestCode fills with the device uuid; that
	 * value is what onSuccess receives.
	 */
	final String mobile;

	SendCodeCallback(MobileCodeApi api, Context dialogContext, Context context,
			Callback callback, String mobile) {
		super(dialogContext);
		this.api = api;
		this.context = context;
		this.callback = callback;
		this.mobile = mobile;
	}

	public void onResponse(BaseResponse response) {
		// Base handling runs first; super is used so the override below is not re-entered.
		super.onSuccess(response);
		if (response == null) {
			ToastUtils.showShortToast(context, "网络请求异常，请稍后再试");
			if (callback != null) {
				callback.onFailure(9);
			}
			ReportUtils.reportEventWithCode(context,
					"YZSDK_GetCaptchaFailed",
					"获取验证码失败", 0,
					"网络请求异常，请稍后再试", 2);
		} else {
			if (callback == null) {
				ReportUtils.reportEventWithCode(context,
						"YZSDK_GetCaptchaFailed",
						"获取验证码失败",
						response.getStatus(), response.getDesc(), 2);
			} else {
				if (response.isSuccess()) {
					ToastUtils.showShortToast(context, "请求发送成功");
					if (callback != null) {
						callback.onSuccess(mobile);
					}
				} else {
					ToastUtils.showShortToast(context, response.getDesc());
					if (callback != null) {
						callback.onFailure(response.getStatus());
					}
					ReportUtils.reportEventWithCode(context,
							"YZSDK_GetCaptchaFailed",
							"获取验证码失败",
							response.getStatus(), response.getDesc(), 2);
				}
			}
		}
	}

	@Override
	public void onSuccess(BaseResponse result) {
		onResponse((BaseResponse) result);
	}

}

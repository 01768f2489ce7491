/*
 * Turns the checkAccount response into toasts, an analytics report and a call on the caller's
 * Callback. A null response shows a network error toast and reports status 0 without calling the
 * callback. A non-null response with no callback is only reported. Otherwise success passes the
 * AccountStatus on, and failure shows the server description, passes the status code and reports
 * it.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.response.CheckAccountResponse;

class CheckAccountCallback extends ProgressRequestCallback<CheckAccountResponse> {

	final MobileCodeApi api;
	final Context context;
	/**
	 * Raw type, so onSuccess receives the AccountStatus unchecked; the field may be null.
	 */
	final Callback callback;

	CheckAccountCallback(MobileCodeApi api, Context dialogContext,
			String progressMsg, Context context, Callback callback) {
		super(dialogContext, progressMsg);
		this.api = api;
		this.context = context;
		this.callback = callback;
	}

	public void onResponse(CheckAccountResponse response) {
		// Calls the superclass onSuccess explicitly, so the base handling runs first without
		// looping back into the override below.
		super.onSuccess(response);
		if (response == null) {
			ToastUtils.showShortToast(context, "网络请求异常，请稍后再试");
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
                    AccountStatus as = response.getAccountStatus();
                    if (callback != null) {
                        callback.onSuccess(as);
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
	public void onSuccess(CheckAccountResponse result) {
		// Every successful delivery is routed into onResponse; the cast does not change the type.
		onResponse((CheckAccountResponse) result);
	}

}

/*
 * Handles the server reply to changeAccount. On success it rewrites the stored account with the
 * new credentials and sequence, opens the success screen and reports events. It may then notify
 * the registered bind callback, and it closes the calling activity. On failure or a null reply it
 * reports the error and shows it in a toast.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.app.Activity;
import android.content.Context;

import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

class UpgradeAccountRequestCallback extends ProgressRequestCallback<BaseResponse> {
	
	final UpgradeManager manager;
	final Context callerContext;
	final String mobile;
	final String password;
	final int sequence;
	final boolean isMobile;
	final int upgradeType;
	final Accounts accounts;

	/**
	 * context and message go to the progress base class. callerContext is used for toasts, reports
	 * and finishing. sequence is the already incremented value that was sent in the request.
	 */
	UpgradeAccountRequestCallback(UpgradeManager manager, Context context, String message, Context callerContext, String mobile, String password, int sequence, boolean isMobile, int upgradeType, Accounts accounts) {
		super(context, message);
		this.manager = manager;
		this.callerContext = callerContext;
		this.mobile = mobile;
		this.password = password;
		this.sequence = sequence;
		this.isMobile = isMobile;
		this.upgradeType = upgradeType;
		this.accounts = accounts;
	}

	public void handleResponse(BaseResponse data) {
		super.onSuccess(data);
		if (data == null) {
			ToastUtils.showShortToast(callerContext, "服务器返回数据异常");
			ReportUtils.reportEventWithTitle(callerContext, "YZSDK_UpgradeFailed", "升级失败", 0, "服务器返回数据异常");
		} else {
			if (data.isSuccess()) {
				manager.saveAccount(callerContext, mobile, password, sequence, 2);
				manager.startGuestSuccess(callerContext, mobile);
				if (isMobile) {
					EventReporter.reportAccountUpgrade(callerContext, "完成手机账号升级", "upmbsuccess");
				} else {
					EventReporter.reportAccountUpgrade(callerContext, "完成示例账号注册升级", "upyzsuccess");
				}
				ReportUtils.reportEventWithType(callerContext, "YZSDK_UpgradeSuccess", "升级完成", UpgradeManager.upgradeType);
				// Both checks must hold: the static mode set by upgrade must be STEP_CALLBACK (3,
				// as set by checkBindWithCallback), and this request's type must be 10. The
				// password path passes type 2, so it never reaches the callback here.
				if(UpgradeManager.upgradeType == UpgradeManager.STEP_CALLBACK){
					if(manager.bindCallback != null && upgradeType == 10){
						BindInfo info = new BindInfo(accounts.getUuid(), mobile, true);
						manager.bindCallback.onComplete(info, true);
					}
				}
				// Only an Activity can be finished; any other context stays as it is.
				if (callerContext instanceof Activity) {
					((Activity) callerContext).finish();
				}
			} else {
				ReportUtils.reportEventWithTitle(callerContext, "YZSDK_UpgradeFailed", "升级失败", data.getStatus(), data.getDesc());
				ToastUtils.showShortToast(callerContext, data.getDesc());
			}
		}
	}

	@Override
	public void onSuccess(BaseResponse t) {
		handleResponse((BaseResponse) t);
	}

}

/*
 * Handles the reply to a request that changes the bound phone number. onSuccess forwards to
 * handleResponse, which gives the reply to the parent's onSuccess first. A null reply means a
 * network-error toast and a failure report with status 0. A success saves the account through the
 * owning UpgradeManager, reports both an upgrade and a change-mobile event, and finishes the
 * activity whatever its type. Any other reply shows and reports the server's description.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.app.Activity;
import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

class RebindUpgradeCallback extends ProgressRequestCallback<BaseResponse> {
    final  String phone;
    final  int bindType;
    final  Activity activity;
    final  UpgradeManager owner;

    RebindUpgradeCallback(UpgradeManager x0, Context context, Activity activity, String phone, int bindMobile) {
        super(context);
        this.owner = x0;
        this.activity=activity;
        this.phone = phone;
        this.bindType = bindMobile;
    }

    public  void handleResponse(BaseResponse response) {
        super.onSuccess(response);
        if (response == null) {
            ToastUtils.showShortToast(this.activity, "网络请求异常，请稍后再试");
            ReportUtils.reportEventWithTitle(this.activity, "YZSDK_UpgradeFailed", "升级失败", 0, "网络请求异常，请稍后再试");
            return;
        }
        if (response.isSuccess()) {
            // Same save call as the bind flow: an empty second argument, the bind type passed
            // through, and 1 last.
            this.owner.saveAccount(this.activity, this.phone, "", this.bindType, 1);
            ToastUtils.showShortToast( this.activity, "绑定成功，您可以使用手机号登录游戏");
            ReportUtils.reportEventWithType( this.activity, "YZSDK_UpgradeSuccess", "升级完成", UpgradeManager.upgradeType);
            EventReporter.reportChangeMobile( this.activity, "更换绑定号码成功", "chmbsuccess");

            activity.finish();

        } else {
            ToastUtils.showShortToast( this.activity, response.getDesc());
            ReportUtils.reportEventWithTitle( this.activity, "YZSDK_UpgradeFailed", "升级失败", response.getStatus(), response.getDesc());
        }
    }

    @Override
    public void onSuccess(BaseResponse object) {
        // A null reply (an empty body) reaches the null branch.
        handleResponse((BaseResponse) object);
    }
}

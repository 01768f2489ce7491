/*
 * Handles the reply to a request that binds a phone number during an account upgrade. onSuccess
 * hands each reply to handleResponse, which passes it to the parent's onSuccess first and then
 * branches. A null reply gives a network-error toast and a failure report with status 0. A
 * successful reply saves the account through the owning UpgradeManager, reports, may notify that
 * manager's bindCallback, and closes the screen. Any other reply shows and reports the server's
 * description and status.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.app.Activity;
import android.content.Context;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

class BindUpgradeCallback extends ProgressRequestCallback<BaseResponse> {
    final  String phone;
    final  int bindType;
    final  Activity activity;
    final  UpgradeManager owner;
    final   Accounts accounts;

    /**
     * x0 is the UpgradeManager whose saveAccount and bindCallback are used on success; bindMobile
     * is stored as bindType and reaches saveAccount unchanged.
     */
    BindUpgradeCallback(UpgradeManager x0, Context context, Activity activity, String phone, int bindMobile, Accounts accounts) {
        super(context);
        this.owner = x0;
        this.activity=activity;
        this.phone = phone;
        this.bindType = bindMobile;
        this.accounts = accounts;
    }

    public  void handleResponse(BaseResponse response) {
        // The parent's onSuccess receives every reply, null included, before any branch here runs.
        super.onSuccess(response);
        if (response == null) {
            ToastUtils.showShortToast(this.activity, "网络请求异常，请稍后再试");
            ReportUtils.reportEventWithTitle(this.activity, "YZSDK_UpgradeFailed", "升级失败", 0, "网络请求异常，请稍后再试");
            return;
        }
        if (response.isSuccess()) {
            this.owner.saveAccount(this.activity, this.phone, "", this.bindType, 1);
            ToastUtils.showShortToast( this.activity, "绑定成功，您可以使用手机号登录游戏");
            EventReporter.reportAccountUpgrade( this.activity, "完成手机账号升级", "upmbsuccess");
            ReportUtils.reportEventWithType( this.activity, "YZSDK_UpgradeSuccess", "升级完成", UpgradeManager.upgradeType);
            // The BindInfo callback fires only when the static upgradeType is 3 and a callback is
            // set; other types just save and close.
            if (UpgradeManager.upgradeType == 0x3 && this.owner.bindCallback != null) {
                BindInfo bindInfo = new BindInfo(accounts.getUuid(), this.phone, true);
                this.owner.bindCallback.onComplete(bindInfo, true);
            }
            // Only an SdkActivity is finished, so a host activity of another type stays open after
            // binding.
            if (this.activity instanceof SdkActivity) {
                this.activity.finish();
            }
        } else {
            ToastUtils.showShortToast( this.activity, response.getDesc());
            ReportUtils.reportEventWithTitle( this.activity, "YZSDK_UpgradeFailed", "升级失败", response.getStatus(), response.getDesc());
        }
    }

    @Override
    public void onSuccess(BaseResponse object) {
        // handleResponse calls super.onSuccess, so this override is not re-entered.
        handleResponse((BaseResponse) object);
    }
}

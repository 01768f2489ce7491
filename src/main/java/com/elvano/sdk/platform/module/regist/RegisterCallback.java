/*
 * Handles the server reply to the account register request while ProgressRequestCallback shows its
 * progress message. On success it logs in straight away with the plain username and password. A
 * null reply or a failure shows a toast and reports a register-failed event, and a failure also
 * asks the view to show the captcha with the captchaKey sent in the request.
 */
package com.elvano.sdk.platform.module.regist;

import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.UiManager;

class RegisterCallback extends ProgressRequestCallback<RegistResponse> {
    final RegistAccountModel model;
    final String username;
    final String password;
    final String captchaKey;

    RegisterCallback(RegistAccountModel model, Context ctx, String message, String username, String password, String captchaKey) {
        super(ctx, message);
        this.model = model;
        this.username = username;
        this.password = password;
        this.captchaKey = captchaKey;
    }

    public void handleResponse(RegistResponse result) {
        super.onSuccess(result);
        // A null body is reported with status 0 because there is no server status to use.
        if (result == null) {
            ToastUtils.showShortToast(this.model.activity, "服务器返回数据异常");
            ReportUtils.reportEventWithCode(this.model.activity, "YZSDK_RegisterFailed", "注册失败", 0, "服务器返回数据异常", 1);
            return;
        }

        if (result.isSuccess()) {
            UiManager.getInstance().loginRequest(this.model.activity, this.username, this.password, true, 1);
        } else {
            this.model.accountView.showCaptcha(this.captchaKey);
            ToastUtils.showShortToast(this.model.activity, result.getDesc());
            ReportUtils.reportEventWithCode(this.model.activity, "YZSDK_RegisterFailed", "注册失败", result.getStatus(), result.getDesc(), 3);
        }
    }

    @Override
    public void onSuccess(RegistResponse o) {
        handleResponse((RegistResponse) o);
    }
}

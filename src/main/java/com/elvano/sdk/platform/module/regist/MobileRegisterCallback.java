/*
 * Handles the reply to RegistController.register, and no result is passed back to any caller. A
 * successful result that carries a username and password logs in at once through
 * UiManager.loginRequest. A success without both only shows a retry toast. A null or failed
 * response shows a toast and reports a YZSDK_RegisterFailed event.
 */
package com.elvano.sdk.platform.module.regist;

import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.UiManager;

class MobileRegisterCallback extends ProgressRequestCallback<RegistResponse> {

    final RegistController controller;
    final Context context;

    MobileRegisterCallback(RegistController registController, Context progressContext, String message,
                      Context callbackContext) {
        super(progressContext, message);
        controller = registController;
        context = callbackContext;
    }

    public void onRegisterResponse(RegistResponse response) {
        super.onSuccess(response);
        if (response == null) {
            ToastUtils.showShortToast(context, "服务器返回数据异常");
            // The null case reports status 0 with final argument 1. A server failure below reports
            // the server's own status and description with final argument 2.
            ReportUtils.reportEventWithCode(context, "YZSDK_RegisterFailed", "注册失败", 0, "服务器返回数据异常", 1);
            return;
        }
        if (response.isSuccess()) {
            // The user, its username and its password must all be non-null. Otherwise the code
            // falls through to the retry toast and reports no event.
            if (response.getUser() != null && response.getUser().getUsername() != null
                    && response.getUser().getPassword() != null) {
                UiManager.getInstance().loginRequest(context, response.getUser().getUsername(),
                        response.getUser().getPassword(), true, 2);
                return;
            }
            ToastUtils.showShortToast(context, "注册失败，请重新尝试");
        } else {
            ToastUtils.showShortToast(context, response.getDesc());
            ReportUtils.reportEventWithCode(context, "YZSDK_RegisterFailed", "注册失败", response.getStatus(),
                    response.getDesc(), 2);
        }
    }

    @Override
    public void onSuccess(RegistResponse result) {
        this.onRegisterResponse(result);
    }
}

/*
 * Handles the reply to the account-check request that RegistController.checkAccount sends, and
 * turns it into an AccountStatus for the caller's Callback. The base-class success handling runs
 * first on every path. A successful result reaches listener.onSuccess. A failed result shows the
 * server's description as a toast and reaches listener.onFailureWithMessage with code -1.
 */
package com.elvano.sdk.platform.module.regist;

import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.response.CheckAccountResponse;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class CheckAccountCallback extends ProgressRequestCallback<CheckAccountResponse> {

    final RegistController controller;
    final Context context;
    final Callback listener;

    /**
     * progressContext and message go to the base class, and callbackContext is kept for toasts.
     * RegistController passes the same context for both.
     */
    CheckAccountCallback(RegistController registController, Context progressContext, String message,
                         Context callbackContext, Callback callback) {
        super(progressContext, message);
        controller = registController;
        context = callbackContext;
        listener = callback;
    }

    public void onCheckAccountResponse(CheckAccountResponse response) {
        // This runs before the null check, so the base class handles every outcome, including a
        // missing response.
        super.onSuccess(response);
        if (response == null) {
            ToastUtils.showShortToast(context, "服务器返回数据异常");
            // A null response only shows a toast. The listener gets neither onSuccess nor onFailureWithMessage.
            return;
        }
        if (response.isSuccess()) {
            AccountStatus status = response.getAccountStatus();
            if (listener != null) {
                listener.onSuccess(status);
            }
        } else {
            ToastUtils.showShortToast(context, response.getDesc());
            listener.onFailureWithMessage(-1, response.getDesc());
        }
    }

    @Override
    public void onSuccess(CheckAccountResponse result) {
        this.onCheckAccountResponse((CheckAccountResponse) result);
    }
}

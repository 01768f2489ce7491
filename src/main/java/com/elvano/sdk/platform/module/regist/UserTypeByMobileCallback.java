/*
 * Handles the reply to RegistController.getUserTypeByMobile. After the base-class success
 * handling, a null response or a failed result only shows a toast. A successful result passes its
 * AccountStatus to the listener. MobileCodeListener supplies that listener as a
 * MobileStatusCallback, which picks the next screen.
 */
package com.elvano.sdk.platform.module.regist;

import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.response.CheckAccountResponse;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class UserTypeByMobileCallback extends ProgressRequestCallback<CheckAccountResponse> {

    final RegistController controller;
    final Context context;
    final Callback listener;

    UserTypeByMobileCallback(RegistController registController, Context progressContext, String message,
                             Context callbackContext, Callback callback) {
        super(progressContext, message);
        controller = registController;
        context = callbackContext;
        listener = callback;
    }

    public void onUserTypeResponse(CheckAccountResponse response) {

        // Called first, so the base class handles every outcome, including a null response.
        super.onSuccess(response);
        if (response == null) {
            ToastUtils.showShortToast(context, "服务器返回数据异常");
        } else if (response.isSuccess()) {
            AccountStatus status = response.getAccountStatus();
            // If no listener was given, a successful status is dropped without any message.
            if (listener != null) {
                listener.onSuccess(status);
            }
        } else {
            ToastUtils.showShortToast(context, response.getDesc());
        }
    }

    @Override
    public void onSuccess(CheckAccountResponse result) {
        this.onUserTypeResponse((CheckAccountResponse) result);
    }
}

/*
 * Asks for an account's status, copies three flags from it into LoginManager, and reports the
 * result to an AccountStatusCallback. Each path calls onStatusResult exactly once. It passes true
 * with the AccountStatus only when the reply succeeded and contains one; a null response, a failed
 * reply, a missing status and a network error all pass false and null.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.response.CheckAccountResponse;

/**
 * 校验账号状态
 */
 class CheckAccountStatusCallback extends ProgressRequestCallback<CheckAccountResponse> {
    /**
     * Optional receiver; every call to it is guarded by a null check.
     */
    final AccountStatusCallback callback;

     final LoginManager owner;

    CheckAccountStatusCallback(LoginManager owner, Context context, AccountStatusCallback callback) {
        super(context);
        this.owner = owner;
        this.callback = callback;
    }

    public void handleResponse(final CheckAccountResponse response) {
        // The base success handling is invoked first, for every response including null.
        super.onSuccess(response);
        if (response == null) {
            if (callback != null) {
                callback.onStatusResult(false, null);
            }
            return;
        }
        if (response.isSuccess()) {
            AccountStatus accountStatus = response.getAccountStatus();
            if (accountStatus != null) {
                // All three owner flags are set before the callback fires, so the receiver reads
                // the updated values. Here that includes adCheckPassed, taken from isAdDevice.
                owner.autoLogin = accountStatus.isChare();
                owner.realNameChecked = accountStatus.isReal();
                owner.adCheckPassed = accountStatus.isAdDevice();
                if (callback != null) {
                    callback.onStatusResult(true, response.getAccountStatus());
                }
            } else {
                // A successful reply without an AccountStatus is treated the same as a failure.
                if (callback != null) {
                    callback.onStatusResult(false, null);
                }
            }
        } else {
            if (callback != null) {
                callback.onStatusResult(false, null);
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (callback != null) {
            callback.onStatusResult(false, null);
        }
    }

    @Override
    public void onSuccess(CheckAccountResponse response) {
        handleResponse(response);
    }
}

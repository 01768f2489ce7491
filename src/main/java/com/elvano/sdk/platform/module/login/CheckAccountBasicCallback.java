/*
 * Asks for an account's status and passes the outcome to an AccountStatusCallback, copying two
 * status flags into LoginManager on success. Every path calls onStatusResult exactly once,
 * including a null response and a network failure. It passes true with the AccountStatus only when
 * the reply succeeded and carried a status object, and false with null in every other case.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.response.CheckAccountResponse;

/**
 * 校验账号状态，不更新广告设备标记。
 */

 class CheckAccountBasicCallback extends ProgressRequestCallback<CheckAccountResponse> {

    /**
     * May be null; every notification checks it first.
     */
    final AccountStatusCallback callback;
   final LoginManager owner;

    CheckAccountBasicCallback( LoginManager owner, Context context, AccountStatusCallback callback) {
        super(context);
        this.owner = owner;
        this.callback = callback;
    }

    public void handleResponse(final CheckAccountResponse response) {
        // Base success handling runs before the null check, so it also runs for a null response.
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
                // The owner's flags are written before the callback runs, so the receiver already
                // sees the new autoLogin and realNameChecked values.
                owner.autoLogin = accountStatus.isChare();
                owner.realNameChecked = accountStatus.isReal();
                if (callback != null) {
                    callback.onStatusResult(true, response.getAccountStatus());
                }
            } else {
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

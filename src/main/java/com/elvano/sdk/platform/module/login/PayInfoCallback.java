/*
 * Turns the reply to a pay-info request into a single onPayStatusResult call. It passes true with
 * the FCMPayStatus when the reply is successful and carries one, and false with null otherwise. A
 * null reply, an unsuccessful reply, a missing status and an HTTP failure all take the false path,
 * and nothing is called when no payStatusCallback was given.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.module.base.FCMPayStatus;
import com.elvano.sdk.platform.module.base.response.GetPayInfoResponse;

class PayInfoCallback extends ProgressRequestCallback<GetPayInfoResponse> {
    final LoginManager loginHelper;
    /**
     * May be null; every branch checks it before calling.
     */
    final FcmPayStatusCallback payStatusCallback;

    PayInfoCallback(final LoginManager input, final Context context, final FcmPayStatusCallback statusCallback) {
        super(context);
        this.loginHelper = input;
        this.payStatusCallback = statusCallback;
    }

    public void handlePayInfoResponse(final GetPayInfoResponse info) {
        super.onSuccess(info);
        if (info == null) {
            if (this.payStatusCallback != null) {
                this.payStatusCallback.onPayStatusResult(false, null);
            }
        } else if (!info.isSuccess()) {
            if (this.payStatusCallback != null) {
                this.payStatusCallback.onPayStatusResult(false, null);
            }
        } else {
            final FCMPayStatus payStatus = info.getFCMPayStatus();
            if (payStatus == null) {
                if (this.payStatusCallback != null) {
                    this.payStatusCallback.onPayStatusResult(false, null);
                }
            } else if (this.payStatusCallback != null) {
                this.payStatusCallback.onPayStatusResult(true, payStatus);
            }
        }
    }

    @Override
    public void onFailure(final HttpException e, final String info) {
        // Only the status callback is notified here; the base onFailure is not invoked.
        if (this.payStatusCallback != null) {
            this.payStatusCallback.onPayStatusResult(false, null);
        }
    }

    @Override
    public void onSuccess(final GetPayInfoResponse object) {
        this.handlePayInfoResponse((GetPayInfoResponse) object);
    }
}

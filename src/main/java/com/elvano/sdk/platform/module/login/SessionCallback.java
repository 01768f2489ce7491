/*
 * Handles a session reply that, on success, closes the caller Activity and restarts the login flow
 * through LoginManager.startLogin with its stored accountCallback. A failed reply passes its
 * status and the login name to the optional ErrorCallback and shows the description as a toast. A
 * null reply does nothing beyond the base handling. Network failures go to the stored
 * accountCallback as resultUnknown.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.constants.ResultState;
import com.elvano.sdk.platform.module.base.response.SessionResponse;

class SessionCallback extends ProgressRequestCallback<SessionResponse> {
    final LoginManager loginHelper;
    final String loginName;
    final ErrorCallback errorCallback;
    final Context callerContext;

    SessionCallback(final LoginManager input, final Context requestContext, final String msg, final Context context,
            final ErrorCallback callback, final String username) {
        super(requestContext, msg);
        this.loginHelper = input;
        this.callerContext = context;
        this.errorCallback = callback;
        this.loginName = username;
    }

    public void handleSessionResponse(final SessionResponse info) {
        super.onSuccess(info);
        if ((info != null) && (info.isSuccess())) {
            if (this.callerContext instanceof Activity) {
                ((Activity) this.callerContext).finish();
            }
            // startLogin receives LoginManager's own context and callback, not this caller's, and
            // runs after the caller has been finished.
            this.loginHelper.startLogin(this.loginHelper.context, this.loginHelper.accountCallback);
        } else if (info != null) {
            if (this.errorCallback != null) {
                // The login name tells the error handler which account failed; the callback is
                // optional.
                this.errorCallback.onError(info.getStatus(), this.loginName);
            }
            ToastUtils.showShortToast(this.callerContext, info.getDesc());
        }
    }

    @Override
    public void onFailure(final HttpException e, final String info) {
        super.onFailure(e, info);
        if (this.loginHelper.accountCallback != null) {
            this.loginHelper.accountCallback.onLoginFailed(ResultState.resultUnknown, DeviceUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onSuccess(final SessionResponse object) {
        this.handleSessionResponse((SessionResponse) object);
    }
}

/*
 * Handles the reply to an in-SDK real-name verification. On success it closes the caller if it is
 * an SdkActivity, runs the supplied LoginActionCallback, re-runs LoginManager's real-name check,
 * passes the account name and id to notifyRealNameResult and shows a congratulation toast. A null
 * reply shows a generic retry toast and a failed one shows the server description; neither
 * notifies anyone.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

class RealNameVerifyCallback extends ProgressRequestCallback<BaseResponse> {
    final LoginManager loginHelper;
    final String accountName;
    final Context callerContext;
    final String accountId;
    final LoginActionCallback verifyCallback;

    /**
     * The first context goes to the progress base class; the second is the screen closed on
     * success.
     */
    RealNameVerifyCallback(final LoginManager input, final Context context, final Context context2,
            final LoginActionCallback actionCallback, final String name, final String uuid) {
        super(context);
        this.loginHelper = input;
        this.callerContext = context2;
        this.verifyCallback = actionCallback;
        this.accountName = name;
        this.accountId = uuid;
    }

    public void handleRealNameResponse(final BaseResponse info) {
        super.onSuccess(info);
        if ((info != null) && (info.isSuccess())) {
            if (this.callerContext instanceof SdkActivity) {
                ((Activity) this.callerContext).finish();
            }
            // verifyCallback is called without a null check, so a non-null LoginActionCallback
            // must be supplied.
            this.verifyCallback.onAction();
            this.loginHelper.checkRealName(this.loginHelper.context, null, null);
            this.loginHelper.notifyRealNameResult(true, this.accountName, this.accountId);
            ToastUtils.showShortToast(this.callerContext, "恭喜您，实名认证成功！");
        } else if (info == null) {
            ToastUtils.showShortToast(this.callerContext, "认证失败，请稍后重试");
        } else {
            ToastUtils.showShortToast(this.callerContext, info.getDesc());
        }
    }

    @Override
    public void onSuccess(final BaseResponse object) {
        this.handleRealNameResponse((BaseResponse) object);
    }
}

/*
 * Reports the outcome of an external real-name verification request to an ExtRealNameCallback,
 * passing the account name and id only on success. On a successful reply it closes the caller if
 * it is an SdkActivity, asks LoginManager to re-run its real-name check, then reports true with a
 * fixed congratulation message. Null or failed replies, cancellation and HTTP failures each report
 * false with a message.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.ExtRealNameCallback;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

class ExtRealNameVerifyCallback extends ProgressRequestCallback<BaseResponse> {
    final LoginManager loginHelper;
    final String accountName;
    final Context callerContext;
    final String accountId;
    final ExtRealNameCallback realNameCallback;

    /**
     * The first context is handed to the progress base class; the second is the screen that is
     * closed on success.
     */
    ExtRealNameVerifyCallback(final LoginManager input, final Context context, final Context context2,
            final ExtRealNameCallback extRealNameCallback, final String name, final String uuid) {
        super(context);
        this.loginHelper = input;
        this.callerContext = context2;
        this.realNameCallback = extRealNameCallback;
        this.accountName = name;
        this.accountId = uuid;
    }

    public void handleExtRealNameResponse(final BaseResponse info) {
        super.onSuccess(info);
        if ((info == null) || (!info.isSuccess())) {
            if (info == null) {
                this.realNameCallback.onResult(false, null, null, "服务器请求错误");
            } else {
                this.realNameCallback.onResult(false, null, null, info.getDesc());
            }
        } else {
            if (this.callerContext instanceof SdkActivity) {
                ((Activity) this.callerContext).finish();
            }
            this.loginHelper.checkRealName(this.loginHelper.context, null, null);
            this.realNameCallback.onResult(true, this.accountName, this.accountId, "恭喜您，实名认证成功！");
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        this.realNameCallback.onResult(false, null, null, "取消服务器请求");
    }

    @Override
    public void onFailure(final HttpException e, final String info) {
        // Dismisses the progress dialog itself instead of calling the base onFailure, then passes
        // the failure text on.
        this.dissmissDialog();
        this.realNameCallback.onResult(false, null, null, info);
    }

    @Override
    public void onSuccess(final BaseResponse object) {
        this.handleExtRealNameResponse((BaseResponse) object);
    }
}

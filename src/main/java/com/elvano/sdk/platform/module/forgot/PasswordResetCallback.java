/*
 * Handles the server's reply to a password change. It first passes the response to the
 * ProgressRequestCallback base, then shows a toast for a null, successful or rejected reply. Only
 * a successful reply reports an analytics event, chosen by isBindFlow, and finishes the activity.
 */
package com.elvano.sdk.platform.module.forgot;

import android.app.Activity;
import android.content.Context;

import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

/**
 * 密码重置回调
 *
 */
class PasswordResetCallback extends ProgressRequestCallback<BaseResponse> {

    /**
     * When true, success reports the change-password event; when false, it reports the
     * retrieve-password event.
     */
    private final boolean isBindFlow;
    private final Activity activity;
    final ForgotManager manager;

    PasswordResetCallback(ForgotManager manager, Context context, Activity activity, boolean isBindFlow) {
        super(context);
        this.manager = manager;
        this.activity = activity;
        this.isBindFlow = isBindFlow;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        BaseResponse baseResponse = (BaseResponse) response;
        super.onSuccess(baseResponse);

        if (baseResponse == null) {
            ToastUtils.showShortToast(this.activity, "服务器返回数据异常");
        } else if (baseResponse.isSuccess()) {
            ToastUtils.showShortToast(this.activity, "密码修改成功");
            if (this.isBindFlow) {
                EventReporter.reportChangePassword(this.activity, "修改密码成功", "success");
            } else {
                EventReporter.reportRetrievePassword(this.activity, "完成修改", "retrisuccess");
            }
            // The screen closes only after the toast and report, and never on a null or failed
            // reply, so the user stays on the screen to retry.
            this.activity.finish();
        } else {
            ToastUtils.showShortToast(this.activity, baseResponse.getDesc());
        }

    }

}

/*
 * Handles the reply to a QR-code login report. After the base handling it logs the status and
 * description, then logs success or shows the server description as a short toast.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

class QrLoginReportCallback extends ProgressRequestCallback<BaseResponse> {
    final LoginManager loginHelper;

    QrLoginReportCallback(final LoginManager input, final Context context) {
        super(context);
        this.loginHelper = input;
    }

    public void handleQrLoginResponse(final BaseResponse info) {
        super.onSuccess(info);
        // Requires a non-null reply, since the status and description are read without a check.
        LogUtils.d("扫码登陆上报结果：" + info.getStatus() + "    desc:" + info.getDesc());
        if (info.isSuccess()) {
            LogUtils.i("扫码登陆上报成功");
        } else {
            ToastUtils.showShortToast(this.loginHelper.context, info.getDesc());
        }
    }

    @Override
    public void onSuccess(final BaseResponse object) {
        this.handleQrLoginResponse((BaseResponse) object);
    }
}

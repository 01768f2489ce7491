package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.constants.ResultState;
import com.elvano.sdk.platform.module.base.sendcode.Callback;
import com.elvano.sdk.platform.module.regist.RegistResponse;

/**
 * Description:
 * 注册回调
 */

class RegisterCallback extends RequestCallBack<RegistResponse> {

    final AccountLoginHelper accountModel;
    final Context context;
    final Callback callback;

    RegisterCallback(AccountLoginHelper accountModel, Context context, Callback callback) {
        this.accountModel = accountModel;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Handles a register response in one of three ways. A null response shows a toast and reports
     * status 0. A success passes the returned user to onSuccess. Any other response shows its desc,
     * sends onFailureWithMessage with resultUnknown and reports its status.
     */
    public void handleResponse(RegistResponse registResponse) {
        // Calls the base onSuccess directly, because this class's own onSuccess would call back
        // into this method.
        super.onSuccess(registResponse);
        if (registResponse == null) {
            ToastUtils.showShortToast(context, "服务器返回数据异常");
            ReportUtils.reportEventWithCode(context, "YZSDK_RegisterFailed", "注册失败", 0, "服务器返回数据异常", 1);
        } else if (registResponse.isSuccess()) {
            // 回调执行成功
            if (callback != null) {
                callback.onSuccess(registResponse.getUser());
            }
        } else {
            ToastUtils.showShortToast(context, registResponse.getDesc());
            if (callback != null) {
                //回调报错
                callback.onFailureWithMessage(ResultState.resultUnknown, registResponse.getDesc());
            }
            ReportUtils.reportEventWithCode(context, "YZSDK_RegisterFailed", "注册失败", registResponse.getStatus(),
                    registResponse.getDesc(), 1);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A transport failure sends resultFailed. A server answer that is not a success sends
        // resultUnknown instead.
        super.onFailure(e, s);
        if (callback != null) {
            callback.onFailureWithMessage(ResultState.resultFailed, s);
        }
        ReportUtils.reportEventWithCode(context, "YZSDK_RegisterFailed", "注册失败", 0, s, 1);
    }

    @Override
    public void onSuccess(RegistResponse o) {
        // A null result reaches the null branch of handleResponse.
        handleResponse((RegistResponse) o);
    }
}

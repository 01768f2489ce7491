/*
 * Relays the result of the request sent by GSHttpsUtil.queryAppointServers to the caller's
 * HServerAppointBack. Each result is logged, handled by the RequestCallBack base class first, and
 * then passed on unchanged. A failure also has its stack trace printed.
 */
package com.elvano.gserver.utils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSRespServerAppointResult;

class AppointServersCallback extends RequestCallBack<GSRespServerAppointResult> {

    final GSHttpsUtil httpsUtil;
    /**
     * Receives every result. It must be non-null, because both handlers call it without a check.
     */
    final GSHttpsUtil.HServerAppointBack callback;

    AppointServersCallback(final GSHttpsUtil httpsUtil,
                           final GSHttpsUtil.HServerAppointBack back) {
        super();
        this.httpsUtil = httpsUtil;
        callback = back;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        LogUtils.e("queryAppointServers: \u56de\u8c03failure" + s);
        e.printStackTrace();
        super.onFailure(e, s);
        callback.onFailure(e, s);
    }

    @Override
    public void onSuccess(GSRespServerAppointResult messageServerAppointResult) {
        LogUtils.e("queryAppointServers: \u56de\u8c03success");
        super.onSuccess(messageServerAppointResult);
        callback.onSuccess(messageServerAppointResult);
    }
}

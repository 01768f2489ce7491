/*
 * Delivers the server list requested by GSHttpsUtil.queryServers to an HServerBack. Each handler
 * logs, runs the base RequestCallBack handling, and then calls the matching method on that
 * callback.
 */
package com.elvano.gserver.utils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSRespServerResult;

class ServersCallback extends RequestCallBack<GSRespServerResult> {

    final GSHttpsUtil httpsUtil;
    final GSHttpsUtil.HServerBack callback;

    ServersCallback(final GSHttpsUtil httpsUtil,
                    final GSHttpsUtil.HServerBack back) {
        super();
        this.httpsUtil = httpsUtil;
        callback = back;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        LogUtils.e("list:\u56de\u8c03failure");
        super.onFailure(e, msg);
        callback.onFailure(e, msg);
    }

    @Override
    public void onSuccess(GSRespServerResult messageServerResult) {
        LogUtils.e("list:\u56de\u8c03success");
        super.onSuccess(messageServerResult);
        // Nothing in the result is inspected here, so the caller has to check its contents.
        callback.onSuccess(messageServerResult);
    }
}

/*
 * Hands the response of GSHttpsUtil.updateRoles, the request that uploads the encoded role list,
 * to the caller's HRoleBack after logging it and running the RequestCallBack base handler.
 */
package com.elvano.gserver.utils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSRespRoleResult;

class UpdateRolesCallback extends RequestCallBack<GSRespRoleResult> {

    final GSHttpsUtil httpsUtil;
    final GSHttpsUtil.HRoleBack callback;

    UpdateRolesCallback(final GSHttpsUtil httpsUtil,
                        final GSHttpsUtil.HRoleBack back) {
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
    public void onSuccess(GSRespRoleResult messageRoleResult) {
        LogUtils.e("list:\u56de\u8c03success");
        // The base handler runs before the caller is told, so its work is finished by the time
        // HRoleBack.onSuccess sees the result.
        super.onSuccess(messageRoleResult);
        callback.onSuccess(messageRoleResult);
    }
}

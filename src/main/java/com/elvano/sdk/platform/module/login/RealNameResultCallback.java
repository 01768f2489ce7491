/*
 * RealNameCallback for RealNameModel that calls LoginManager.notifyRealNameResult with false and
 * an empty name and card; its own arguments are not read.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.callback.RealNameCallback;

/**
 * 实名认证结果回调
 */
class RealNameResultCallback implements RealNameCallback {
    final RealNameModel model;

    RealNameResultCallback(RealNameModel realNameModel) {
        model = realNameModel;
    }

    @Override
    public void onResult(boolean success, String realName, String card) {
        LoginManager.getInstance().notifyRealNameResult(false, "", "");
    }
}

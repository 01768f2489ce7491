/*
 * Receives the result of the QQ login started from the SelectModelNew screen. Each of the three
 * outcomes first hides the loading that was shown before login. On completion, the access_token
 * from the response is put into a new JSON object, which is sent to LoginManager as a "qquser"
 * open-token login. Errors log and show a toast, and a cancel only logs.
 */
package com.elvano.sdk.platform.module.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * qq登录监听
 */

class NewQqAuthListener implements IUiListener {

    final SelectModelNew model;

    NewQqAuthListener(SelectModelNew model) {
        this.model = model;
    }

    @Override
    public void onComplete(Object response) {
        model.dismissLoading();
        LogUtils.e("onComplete");
        // The object sent on holds only the access_token key; every other field of the response is
        // dropped.
        JSONObject data = new JSONObject();
        try {
            JSONObject info = new JSONObject(response.toString());
            // If the response is not JSON or has no access_token, the error is printed and the
            // user is told that QQ login failed.
            data.put("access_token", info.get("access_token"));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(model.activity, "QQ登录失败");
            return;
        }
        // 登陆第三方
        LoginManager.getInstance().loginWithOpenToken(model.activity, data.toString(), "qquser", null);
    }

    @Override
    public void onError(UiError e) {
        model.dismissLoading();
        // The error code, message and detail from QQ go to the log only, and the user sees a
        // generic toast.
        LogUtils.e("code:" + e.errorCode + ", msg:"
                + e.errorMessage + ", detail:" + e.errorDetail);
        ToastUtils.showShortToast(model.activity, "调用QQ登录错误");
    }

    @Override
    public void onCancel() {
        model.dismissLoading();
        LogUtils.e("onCancel");
    }
}

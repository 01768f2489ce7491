/*
 * Starts a QQ login from the SelectModelNew screen. It reads the QQ config from ConfigManager, and
 * if the model has no Tencent instance it builds one from the config's app_id and stores it on the
 * model, so later clicks reuse it. It then shows loading and calls login with the model's
 * qqListener, which hides that loading again.
 */
package com.elvano.sdk.platform.module.login;

import android.text.TextUtils;
import android.view.View;

import com.tencent.tauth.Tencent;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * qq点击事件
 */

class NewQqClickListener implements View.OnClickListener {

    final SelectModelNew model;

    NewQqClickListener(SelectModelNew model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportEventV2(model.activity, "登录方式选择_第三方_QQ", "qq");
        InitConfig qqConfig = ConfigManager.getInstance().getQqConfig();
        if (qqConfig == null) {
            ToastUtils.showShortToast(model.activity, "获取QQ配置失败");
        } else {
            // The app id is parsed only while model.tencent is null. A malformed config or a
            // missing app_id leaves appId null, shows a toast and returns before any loading
            // appears.
            if (model.tencent == null) {
                String appId = null;
                try {
                    JSONObject json = new JSONObject(qqConfig.getValue());
                    appId = json.getString("app_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(appId)) {
                    ToastUtils.showShortToast(model.activity, "获取QQ参数失败");
                    return;
                }
                model.tencent = Tencent.createInstance(appId, model.activity.getApplicationContext());
            }

            model.showLoading("加载中...");
            model.tencent.login(model.activity, "get_user_info,get_simple_userinfo",model.qqListener);
        }
    }
}

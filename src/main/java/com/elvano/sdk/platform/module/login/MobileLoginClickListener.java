/*
 * Reports the mobile-account choice, opens the mobile registration flow with SelectModelNew's
 * class name, and then finishes the current activity, so the select screen closes once the flow
 * has started.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.regist.RegistController;

/**
 * Description:
 * 手机登录点击事件
 */

class MobileLoginClickListener implements View.OnClickListener {

    final SelectModel model;

    MobileLoginClickListener(SelectModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportEventV2(model.activity, "登录方式选择_手机账号", "mobile");
        RegistController.getInstance().startRegistMobile(model.activity, null, SelectModelNew.class.getName());
        model.activity.finish();
    }
}

/*
 * Reports the Yz-account choice and asks LoginManager to show the account screen with
 * SelectModelNew's class name. This listener does not finish the current activity.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

/**
 * Description:
 * 游族账号点击
 */

class NewYzAccountClickListener implements View.OnClickListener{

    final SelectModelNew model;

    NewYzAccountClickListener(SelectModelNew model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportEventV2(model.activity, "登录方式选择_游族账号", "yzaccount");
        LoginManager.getInstance().showAccountModel(model.activity, SelectModelNew.class.getName());
    }
}

/*
 * On click, reports the guest-login choice and starts a default login for the SelectModel activity
 * through LoginManager, with a null callback.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

/**
 * Description:
 * 游客点击
 */

class GuestClickListener implements View.OnClickListener {

    final SelectModel model;

    GuestClickListener(SelectModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportEventV2(model.activity, "登录方式选择_游客登录", "guest");
        LoginManager.getInstance().loginDefault(model.activity, null);
    }
}

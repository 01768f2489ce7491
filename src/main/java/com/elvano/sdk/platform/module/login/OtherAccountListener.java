/*
 * Handles the "use another account" result on the ChangeModel screen: it reports the event under
 * the model's loginType and opens the select screen with ChangeModel's class name. The success
 * flag is not read.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.login.view.ResultCallback;

/**
 * Description:
 * 使用其他帐号点击
 */

class OtherAccountListener extends ResultCallback {

    final ChangeModel model;

    OtherAccountListener(ChangeModel model) {
        this.model = model;
    }

    @Override
    public void onResult(boolean success) {
        EventReporter.reportLoginByType(model.activity, model.loginType, "点击使用其他账号登录", "anotheraccount");
        LoginManager.getInstance().showSelectModel(model.activity, ChangeModel.class.getName());
    }
}

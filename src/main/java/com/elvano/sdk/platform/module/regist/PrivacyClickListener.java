/*
 * Opens the privacy page from the registration screen: each click reports an event, then loads the
 * web page whose address is the value of ConfigManager's privacy config.
 */
package com.elvano.sdk.platform.module.regist;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;

class PrivacyClickListener implements View.OnClickListener {
    final RegistAccountModel model;

    PrivacyClickListener(RegistAccountModel registAccountModel) {
        model = registAccountModel;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportRegister(model.activity, "点击查看隐私协议", "privacy");
        InitConfig initConfig = ConfigManager.getInstance().getPrivacyConfig();
        // With no privacy config loaded, the click is still reported but nothing opens.
        if (initConfig != null) {
            UiManager.getInstance().loadWeb(model.activity, initConfig.getValue());
        }
    }
}

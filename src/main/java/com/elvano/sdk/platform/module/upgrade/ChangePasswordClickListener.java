/*
 * Starts the change-password flow from the account security screen. It reports the start event,
 * opens the captcha screen for the stored account's username with the model's mobile, its session
 * id and source type 3, and then finishes the activity.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Accounts;

class ChangePasswordClickListener implements View.OnClickListener {
    final UpgradeProtectTipsModel model;

    ChangePasswordClickListener(UpgradeProtectTipsModel model) {
        this.model=model;
    }

    @Override
    public void onClick(View v) {
        Accounts accounts = ConfigManager.getInstance().getAccounts();
        String username = accounts.getUsername();
        EventReporter.reportChangePassword(model.activity, "修改密码", "start");
        UpgradeManager.getInstance().openCaptcha(model.activity, username, model.mobile, model.sessionId, 3);
        model.activity.finish();
    }
}

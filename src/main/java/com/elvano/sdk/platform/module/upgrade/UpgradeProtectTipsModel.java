/*
 * Shows the account security screen for a bound phone, with options to change the password or
 * change the binding. It keeps the intent's mobile and optional session id in package-visible
 * fields. ChangePasswordClickListener passes both to the captcha screen, and
 * ProtectTipsCancelListener uses the mobile to open the change-mobile screen.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.upgrade.dialog.AccountSecurityView;

public class UpgradeProtectTipsModel extends BaseModule {

    String mobile;
    String sessionId;
    private View.OnClickListener changePasswordListener = new ChangePasswordClickListener(this);
    private View.OnClickListener cancelListener = new ProtectTipsCancelListener(this);

    public UpgradeProtectTipsModel(SdkActivity activity, Intent intent) {
        this.activity = activity;
        mobile = intent.getStringExtra("mobile");
        // Without this extra, sessionId stays null.
        if (intent.hasExtra("session_id")) {
            sessionId = intent.getStringExtra("session_id");
        }
        AccountSecurityView view = new AccountSecurityView(this.activity);
        view.setPhoneText(mobile);
        view.setChangePasswordListener(changePasswordListener);
        view.setChangeBindListener(cancelListener);
        this.activity.setContentView(view);
    }
}

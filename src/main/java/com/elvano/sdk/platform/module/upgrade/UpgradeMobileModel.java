/*
 * Builds the phone input screen that begins the upgrade and change-password flows. The constructor
 * prefills the intent's mobile, then sets the title and reports events according to
 * UpgradeManager.sourceType. Type 3 is change password, type 2 is phone upgrade, and type 1 also
 * shows a hint link wired to GuestUpgradeClickListener. Both the IME action and the next button go
 * to MobileCheckListener, which checks the number and lets AccountStatusCallback pick the next
 * screen.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.upgrade.dialog.PhoneInputView;
import com.elvano.sdk.platform.module.upgrade.dialog.PhoneSubmitListener;

public class UpgradeMobileModel extends BaseModule {

    private View.OnClickListener nextClickListener = new GuestUpgradeClickListener(this);
    private PhoneSubmitListener checkListener = new MobileCheckListener(this);
    private String mobile;

    public UpgradeMobileModel(SdkActivity activity, Intent intent) {
        super();
        this.activity = activity;
        mobile = intent.getStringExtra("mobile");
        PhoneInputView view = new PhoneInputView(activity);
        view.setPhone(mobile);
        // Any other source type leaves the title unset and reports nothing, but the listeners
        // below are still wired.
        if (UpgradeManager.sourceType == 3) {
            view.setTitle("经常修改密码,可以提高安全性,防止游戏记录丢失");
            EventReporter.reportChangePassword(this.activity, "修改密码", "start");
        } else if (UpgradeManager.sourceType == 2) {
            view.setTitle("升级为手机账号,可以提高安全性,防止游戏记录丢失");
            ReportUtils.reportEventWithType(this.activity, "YZSDK_UpgradePage", "到达升级页", UpgradeManager.upgradeType);
            EventReporter.reportAccountUpgrade(this.activity, "账号升级", "accountup");

        } else if (UpgradeManager.sourceType == 1) {
            view.setTitle("升级为正式账号,可以提高安全性,防止游戏记录丢失");
            view.setUpgradeHint(true);
            view.setHintClickListener(nextClickListener);
            ReportUtils.reportEventWithType(this.activity, "YZSDK_UpgradePage", "到达升级页", UpgradeManager.upgradeType);
            EventReporter.reportAccountUpgrade(this.activity, "账号升级", "accountup");
        }
        this.activity.setContentView(view);
        view.setImeListener(activity, checkListener);
        view.setNextListener(checkListener);
    }
}

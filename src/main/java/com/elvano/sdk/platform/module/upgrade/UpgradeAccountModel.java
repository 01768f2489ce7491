/*
 * Shows the upgrade screen that AccountStatusCallback opens when a typed mobile is already taken.
 * The constructor reads the mobile from the intent and wires two click listeners plus one
 * credentials listener, using the same instance for both the upgrade and submit actions. It
 * reports the page arrival tagged with UpgradeManager.upgradeType, and getModelName names
 * UpgradeMobileModel.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.upgrade.dialog.CredentialsCallback;
import com.elvano.sdk.platform.module.upgrade.dialog.UpgradeView;

public class UpgradeAccountModel extends BaseModule {


    private UpgradeView view;
    private String mobile;
    private View.OnClickListener backClickListener = new UpgradeAccountServiceClickListener(this);
    private View.OnClickListener nextClickListener = new UpgradeAccountPrivacyClickListener(this);
    private CredentialsCallback upgradeListener = new UpgradePasswordListener(this);

    public UpgradeAccountModel(SdkActivity activity, Intent intent) {
        super();
        mobile = intent.getStringExtra("mobile");
        this.activity = activity;
        view = new UpgradeView(activity);
        // A null or empty mobile skips the registered-number notice.
        if (!TextUtils.isEmpty(mobile)) {
            view.showPhoneRegistered(mobile);
        }
        this.activity.setContentView(view);
        view.setLeftClickListener(backClickListener);
        view.setRightClickListener(nextClickListener);
        view.setUpgradeListener(upgradeListener);
        view.setSubmitListener(upgradeListener);
        ReportUtils.reportEventWithType(this.activity, "YZSDK_UpgradePage", "到达升级页", UpgradeManager.upgradeType);
    }

    @Override
    protected String getModelName() {
        return "com.elvano.sdk.platform.module.upgrade.UpgradeMobileModel";
    }
}

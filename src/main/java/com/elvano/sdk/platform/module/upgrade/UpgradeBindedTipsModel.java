/*
 * Shows a choice dialog that displays the intent's mobile and hands its two buttons to listeners
 * that hold this model.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.upgrade.dialog.UpgradeChoiceView;

public class UpgradeBindedTipsModel extends BaseModule {

    String mobile;
    /**
     * The listener named confirm is set as the dialog's cancel listener, and the one named cancel
     * is set as its upgrade listener.
     */
    private View.OnClickListener confirmClickListener = new UpgradeBindedCancelClickListener(this);
    private View.OnClickListener cancelClickListener = new UpgradeBindedChangeClickListener(this);

    public UpgradeBindedTipsModel(SdkActivity activity, Intent intent) {
        super();
        this.activity = activity;
        mobile = intent.getStringExtra("mobile");
        UpgradeChoiceView mView = new UpgradeChoiceView(this.activity);
        mView.setMessage(mobile);
        mView.setCancelListener(confirmClickListener);
        mView.setUpgradeListener(cancelClickListener);
        this.activity.setContentView(mView);
    }
}

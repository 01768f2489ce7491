/*
 * Shows the mobile-number screen of registration, prefilled from the intent's "mobile" extra, and
 * passes submit and editor actions to a MobileCodeListener. RegistController's pending code
 * controls two things: the back button, which is hidden when the code is empty, and the value this
 * model reports as its name.
 */
package com.elvano.sdk.platform.module.regist;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.regist.form.MobileLoginView;
import com.elvano.sdk.platform.module.regist.form.SubmitListener;

public class RegistMobileModel extends BaseModule {

    private SubmitListener listener;

    private String mobile;

    public RegistMobileModel(SdkActivity activity, Intent intent) {
        listener = new MobileCodeListener(this);
        this.activity = activity;
        mobile = intent.getStringExtra("mobile");
        MobileLoginView mobileLoginView = new MobileLoginView(this.activity);
        mobileLoginView.setPhone(mobile);

        String changeMobile = RegistController.getInstance().getPendingCode();
        if (TextUtils.isEmpty(changeMobile)) {
            mobileLoginView.setBackVisible(false);
        }

        this.activity.setContentView(mobileLoginView);
        mobileLoginView.bindEditorAction(this.activity, listener);
        mobileLoginView.setNextListener(listener);
    }

    @Override
    protected String getModelName() {
        // Unlike the account and captcha models, this returns a runtime value instead of a fixed
        // class name, so it can be empty.
        return RegistController.getInstance().getPendingCode();
    }
}

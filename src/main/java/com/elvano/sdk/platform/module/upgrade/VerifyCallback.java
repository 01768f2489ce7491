/*
 * Handles the result of verifying the code sent to the currently bound phone. On success it
 * reports an event, hides the keyboard, opens the rebind screen with the old mobile, the returned
 * code key and type 2, and finishes the activity. On failure it keeps the base handling and adds a
 * failure event.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class VerifyCallback extends Callback<MobileCodeKey> {
    final  ChangeMobileModel model;

    VerifyCallback(ChangeMobileModel model) {
      this.model=model;
    }

    @Override
    public void onFailure(int code) {
        super.onFailure(code);
        EventReporter.reportChangeMobile(model.activity, "验证失败", "verifail2");
    }

    @Override
    public void onSuccess(MobileCodeKey codeKey) {
        EventReporter.reportChangeMobile(model.activity, "完成验证", "verisuccess");
        DeviceUtils.hideSoftInput(model.activity);
        String mobileCodeKey = codeKey.getMobileCodeKey();
        UpgradeManager.getInstance().openReBindMobile(model.activity, model.mobile,  mobileCodeKey, 2);
        model.activity.finish();
    }
}

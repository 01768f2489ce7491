/*
 * Reacts to the back action on the no-SMS tip screen by reporting an event, dialing the model's
 * serviceHotline through ForgotManager and then finishing the activity.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.forgot.ForgotManager;
import com.elvano.sdk.platform.module.upgrade.dialog.BackCallback;

class CallCentreListener extends BackCallback {
    final FindSmsTipModel model;

    CallCentreListener(FindSmsTipModel model) {
        this.model=model;
    }

    @Override
    public void onBack() {
        EventReporter.reportChangeMobile(model.activity, "客服申诉", "callcentre");
        ForgotManager.getInstance().dialPhone(model.activity, model.serviceHotline);
        model.activity.finish();
    }
}

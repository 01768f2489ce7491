/*
 * Dials the customer-service number held by the model through ForgotManager, then finishes the
 * model's activity, in that order.
 */
package com.elvano.sdk.platform.module.forgot;

import com.elvano.sdk.platform.module.forgot.view.UnbindAction;

/**
 * 拨打客服电话
 *
 */
class UnbindConfirmAction extends UnbindAction {

    final ForgotUnbindModel model;

    UnbindConfirmAction(ForgotUnbindModel model) {
        this.model = model;
    }

    @Override
    public void onAction() {
        ForgotManager.getInstance().dialPhone(this.model.activity, this.model.servicePhone);
        this.model.activity.finish();
    }

}

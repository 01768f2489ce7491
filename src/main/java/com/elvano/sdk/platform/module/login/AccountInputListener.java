/*
 * Sends each submitted text from the SelectModelNew screen to RegistController to look up the user
 * type of that mobile number, and hands the result to a MobileAccountStatusCallback that also
 * carries the text.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.module.login.view.TextSubmitListener;
import com.elvano.sdk.platform.module.regist.RegistController;

/**
 * Description:
 * 输入完成回调
 */

class AccountInputListener implements TextSubmitListener {

    final SelectModelNew model;

    AccountInputListener(SelectModelNew model) {
        this.model = model;
    }

    @Override
    public void onSubmit(String text) {
        RegistController.getInstance().getUserTypeByMobile(model.activity, text, new MobileAccountStatusCallback(this, text));
    }
}

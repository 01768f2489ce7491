/*
 * Handles the next button. An empty code field shows a prompt toast; otherwise the field's text
 * goes to the callback's onSubmit. Emptiness is judged on the raw EditText length.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.View;

import com.elvano.sdk.platform.common.util.ToastUtils;

class VerifyClickListener implements View.OnClickListener {
    final  PhoneVerifyView view;
    final  PhoneSubmitCallback callback;

    VerifyClickListener(PhoneVerifyView phoneVerifyView, PhoneSubmitCallback phoneSubmitCallback) {
        this.view = phoneVerifyView;
        this.callback = phoneSubmitCallback;
    }

    @Override
    public void onClick(View view) {
        if (this.view.codeInput.getEditText().length() <= 0) {
            ToastUtils.showShortToast(this.view.getContext(), "请输入验证码");
        } else {
            this.callback.onSubmit(this.view.codeInput.getText());
        }
    }
}

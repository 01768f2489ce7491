/*
 * Submits the code from the keyboard's action key. Every action id is handled alike: an empty
 * field gives a prompt toast, and otherwise the text goes to onSubmit.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.ToastUtils;

class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    final  PhoneVerifyView view;
    final  PhoneSubmitCallback callback;

    VerifyEditorActionListener(PhoneVerifyView phoneVerifyView, PhoneSubmitCallback phoneSubmitCallback) {
        this.view = phoneVerifyView;
        this.callback = phoneSubmitCallback;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (view.codeInput.getEditText().length() <= 0) {
            ToastUtils.showShortToast(this.view.getContext(), "请输入验证码");
        } else {
            callback.onSubmit(this.view.codeInput.getText());
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }
}

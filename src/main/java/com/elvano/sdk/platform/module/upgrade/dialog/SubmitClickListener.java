/*
 * On click, reads the phone text from the PhoneInputView and forwards it to the listener only when
 * validatePhone accepts it; rejected text goes no further.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final PhoneInputView view;
    final  PhoneSubmitListener listener;

    SubmitClickListener(PhoneInputView phoneInputView, PhoneSubmitListener phoneSubmitListener) {
        this.view = phoneInputView;
        this.listener = phoneSubmitListener;
    }

    @Override
    public void onClick(View view) {
        String text = this.view.phoneInput.getText();
        if (this.view.validatePhone(text)) {
            this.listener.onSubmit(text);
        }
    }
}

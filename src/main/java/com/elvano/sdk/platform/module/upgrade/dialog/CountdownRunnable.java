/*
 * One countdown tick for PhoneVerifyView. At zero or below it resets the view with setState(3).
 * Otherwise it shows the current count, decrements it and reposts itself after 1000 ms.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.widget.TextView;

class CountdownRunnable implements Runnable {
    final  PhoneVerifyView view ;

    CountdownRunnable(PhoneVerifyView phoneVerifyView) {
        this.view = phoneVerifyView;
    }

    @Override
    public  void run() {
        if (this.view.remainingSeconds <= 0) {
            this.view.setState(3);
            return;
        }
        TextView textView = this.view.sendCodeButton;
        int seconds = this.view.remainingSeconds;
        view.remainingSeconds = seconds - 1;
        textView.setText(seconds + "s");
        this.view.handler.postDelayed(this.view.countdownTask, 1000);
    }
}

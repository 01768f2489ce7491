/*
 * Keyboard action handler that submits the owner view's form when a callback is set and the
 * owner's checks pass. It sends the password text, captcha input and captcha key, and unlike the
 * click handler it does not run the captcha view's own check first.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.KeyEvent;
import android.widget.TextView;

class AccountEditorActionListener implements TextView.OnEditorActionListener {
  final PasswordLoginView owner;

  AccountEditorActionListener(PasswordLoginView view) {
    this.owner = view;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (this.owner.callback != null && this.owner.validateInput()) {
      this.owner.callback
          .onResult(
              this.owner.passwordInput.getText(),
              this.owner.captchaView.getInputText(),
              this.owner.captchaView.getCaptchaKey()
          );
    }
    // Returning false leaves the action unconsumed, so the default handling for the IME action
    // still runs after any submission.
    return false;
  }
}

/*
 * Click handler that submits the owner view's login form. The captcha view's check must pass
 * first, then the owner's own checks, and only when a callback is set does it pass on the password
 * text, the captcha input and the captcha key.
 */
package com.elvano.sdk.platform.module.login.view;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
  final PasswordLoginView owner;

  AccountClickListener(PasswordLoginView view) {
    this.owner = view;
  }

  @Override
  public void onClick(View v) {
    if (this.owner.captchaView.validateInput()) {
      if (this.owner.callback != null && this.owner.validateInput()) {
        this.owner.callback
            .onResult(
                this.owner.passwordInput.getText(),
                this.owner.captchaView.getInputText(),
                this.owner.captchaView.getCaptchaKey()
            );
      }
    }
  }
}

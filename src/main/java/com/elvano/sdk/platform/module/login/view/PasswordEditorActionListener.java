/*
 * Keyboard action handler for the owner view's password field. When the captcha is on screen, it
 * moves focus to the captcha input. Otherwise it closes the keyboard and, if a callback is set and
 * the owner's checks pass, submits the password text, captcha input and captcha key.
 */
package com.elvano.sdk.platform.module.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
  final Context context;
  final PasswordLoginView owner;

  PasswordEditorActionListener(PasswordLoginView view, Context context) {
    this.owner = view;
    this.context = context;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (this.owner.captchaView.isShown()) {
      this.owner.passwordInput.getEditText().clearFocus();
      this.owner.captchaView.getInputEditText().requestFocus();
    } else {
      // The keyboard is hidden only when the stored context is an Activity; with any other
      // context, submission goes ahead with the keyboard still open.
      if ((this.context instanceof Activity)) {
        DeviceUtils.hideSoftInput((Activity) this.context);
      }
      if ((this.owner.callback != null && this.owner.validateInput())) {
        this.owner.callback
            .onResult(
                this.owner.passwordInput.getText(),
                this.owner.captchaView.getInputText(),
                this.owner.captchaView.getCaptchaKey()
            );
      }
    }
    // Always consumes the action, in both branches, so no default IME handling follows.
    return true;
  }
}

/*
 * Opens the forgot-password flow with the account typed on the AccountModel screen, AccountModel's
 * class name and true, then finishes the current activity.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

import com.elvano.sdk.platform.module.forgot.ForgotManager;

/**
 * Description:
 * 忘记密码点击
 */

class ForgotClickListener implements View.OnClickListener {

  final AccountModel model;

  ForgotClickListener(AccountModel model) {
    this.model = model;
  }

  @Override
  public void onClick(View v) {
    ForgotManager.getInstance().openAccount(model.activity, model.accountView.getAccount(), AccountModel.class.getName(), true);
    model.activity.finish();
  }
}

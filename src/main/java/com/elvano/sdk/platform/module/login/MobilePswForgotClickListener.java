/*
 * Opens the forgot-password flow for the model's mobile number, passing the MobilePswModel class
 * name and false, then finishes the current activity.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

import com.elvano.sdk.platform.module.forgot.ForgotManager;

class MobilePswForgotClickListener implements View.OnClickListener {
  final MobilePswModel model;

  MobilePswForgotClickListener(MobilePswModel model) {
    this.model = model;
  }

  @Override
  public void onClick(View view) {
    ForgotManager.getInstance().openAccount(model.activity, model.mobile,
        "com.elvano.sdk.platform.module.login.MobilePswModel", false);
    model.activity.finish();
  }
}

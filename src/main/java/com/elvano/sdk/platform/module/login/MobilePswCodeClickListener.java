/*
 * On the password login page, reports a click on code login and opens the mobile code-login screen
 * with the model's mobile number.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

class MobilePswCodeClickListener implements View.OnClickListener {
  final MobilePswModel model;

  MobilePswCodeClickListener(MobilePswModel model) {
    this.model = model;
  }

  @Override
  public void onClick(View view) {
    EventReporter.reportMobileLogin(model.activity, "在密码登录页点击验证码登录", "vericlick");
    LoginManager.getInstance().showMobileModel(model.activity, model.mobile);
  }
}

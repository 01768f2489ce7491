/*
 * Password-login result for MobilePswModel. It reports a login event and passes the user name,
 * password and token, with the model's mobile and pswActionListener, to LoginManager.login.
 */
package com.elvano.sdk.platform.module.login;

import android.text.TextUtils;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.login.view.AccountResultCallback;

class MobilePswLoginListener extends AccountResultCallback {
  final MobilePswModel model;

  MobilePswLoginListener(MobilePswModel mobilePswModel) {
    model = mobilePswModel;
  }

  @Override
  public void onResult(String userName, String password, String inputToken) {
    // pswText keeps the last non-empty token; MobilePswErrorCallback reads it when error 15 asks
    // for a captcha.
    if (!TextUtils.isEmpty(inputToken)) {
      model.pswText = inputToken;
    }
    // The event is sent before the login request.
    EventReporter.reportMobileLogin(model.activity, "密码登录成功", "loginsuccesspa");
    LoginManager.getInstance().login(model.activity, model.mobile, userName, password, inputToken,
        model.pswActionListener);
  }
}

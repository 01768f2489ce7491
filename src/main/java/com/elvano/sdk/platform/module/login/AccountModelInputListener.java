/*
 * Login callback for AccountModel: it hands the login result's uin, sign, openId and username to
 * LoginManager.login with the model's activity and changeListener.
 */
package com.elvano.sdk.platform.module.login;

import android.text.TextUtils;

import com.elvano.sdk.platform.module.login.view.LoginCallback;

class AccountModelInputListener extends LoginCallback {
  final AccountModel model;

  AccountModelInputListener(AccountModel accountModel) {
    model = accountModel;
  }

  @Override
  public void onLogin(String yzUin, String sign, String openId, String username) {
    // An empty username leaves the earlier pendingName in place.
    if (!TextUtils.isEmpty(username)) {
      model.pendingName = username;
    }
    LoginManager.getInstance()
        .login(model.activity, yzUin, sign, openId, username, model.changeListener);
  }
}

/*
 * Links registration to login. A registered User is passed to AccountLoginHelper.login with the
 * same callback and context. A failure hides the loading dialog and passes the code and message to
 * the AccountCallback, when one is set.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class LoginRequestCallback extends Callback<User> {
  final AccountLoginHelper helper;
  final AccountCallback callback;
  final Context context;

  LoginRequestCallback(AccountLoginHelper accountLoginHelper, AccountCallback callback,
      Context context) {
    helper = accountLoginHelper;
    this.callback = callback;
    this.context = context;
  }

  @Override
  public void onFailureWithMessage(int errCode, String errMsg) {
    // The base class receives only the code; the message goes to the AccountCallback alone.
    super.onFailure(errCode);
    helper.dismissLoading();
    if (callback != null) {
      callback.onLoginFailed(errCode, errMsg);
    }
  }

  @Override
  public void onSuccess(User user) {
    // The loading dialog is left up, and login swaps its text to the login message.
    helper.login(context, user, callback);
  }
}

/*
 * Turns an account-status result into a RealNameCallback. It gives true with name and card only
 * for a present, real status, and false with empty strings otherwise. The success flag is not
 * read, and a null callback means nothing happens.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.callback.RealNameCallback;
import com.elvano.sdk.platform.module.base.AccountStatus;

class RealNameStatusForwarder implements AccountStatusCallback {
  final LoginManager loginManager;
  final RealNameCallback callback;

  RealNameStatusForwarder(LoginManager loginManager, RealNameCallback callback) {
    this.loginManager = loginManager;
    this.callback = callback;
  }

  @Override
  public void onStatusResult(boolean success, AccountStatus status) {
    if (callback != null) {
      if (status != null && status.isReal()) {
        callback.onResult(true, status.getRealName(), status.getCard());
      } else {
        callback.onResult(false, "", "");
      }
    }
  }
}

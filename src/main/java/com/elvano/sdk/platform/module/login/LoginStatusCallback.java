/*
 * Follows a login with a real-name check; the success flag is not read, only the status is. With
 * no status, the authenticate config decides: when it is missing or real nothing more happens,
 * otherwise the real-name screen opens in mode 1. A non-real status leads to the guest-mode FCM
 * query when guest mode is open, and to checkRealNameStatus otherwise. Every path leaves
 * loginState at 0.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.response.InitConfig;

class LoginStatusCallback implements AccountStatusCallback {
  final LoginManager loginManager;
  final Context context;

  LoginStatusCallback(LoginManager loginManager, Context context) {
    this.loginManager = loginManager;
    this.context = context;
  }

  @Override
  public void onStatusResult(boolean success, AccountStatus status) {
    if (status == null) {
      InitConfig initConfig = ConfigManager.getInstance().getAuthenticateConfig();
      if (initConfig == null || initConfig.isReal()) {
        LoginManager.getInstance().loginState = 0;
      } else {
        loginManager.showRealNameModel(loginManager.context, 1);
        LoginManager.getInstance().loginState = 0;
      }
    } else {
      if (status.isReal()) {
        LoginManager.getInstance().loginState = 0;
      } else {
        InitConfig initConfig = ConfigManager.getInstance().getGuestModeConfig();
        // A missing guest-mode config counts as closed.
        if (initConfig != null && initConfig.isOpen()) {
          loginManager.queryFcmInfo(context, new GuestModeFcmCallback(this));
        } else {
          loginManager.checkRealNameStatus();
        }
      }
      // Covers both real and non-real statuses.
      LoginManager.getInstance().loginState = 0;
    }
  }
}

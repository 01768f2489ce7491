/*
 * Reacts to an account-status query. A failed request shows a short network-error toast. A missing
 * or non-real status opens the real-name screen in mode 3 on LoginManager's context. A real status
 * does nothing.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;

class FcmStatusCallback implements AccountStatusCallback {
  final LoginManager loginManager;
  final Context context;

  FcmStatusCallback(LoginManager loginManager, Context context) {
    this.loginManager = loginManager;
    this.context = context;
  }

  @Override
  public void onStatusResult(boolean success, AccountStatus status) {
    if (!success) {
      ToastUtils.showShortToast(context, "网络请求异常，请稍后再试");
    } else if (status == null || !status.isReal()) {
      if (LoginManager.getInstance().isAdCheckPassed()) {
        loginManager.showRealNameModel(loginManager.context, 3);
      } else {
        loginManager.showRealNameModel(loginManager.context, 3);
      }
    }
  }
}

/*
 * Handles a real-name status query. A failed request shows a network-error toast. A missing or
 * non-real status opens the real-name screen in mode 2. A real status is first reported through
 * notifyRealNameResult, and then the success screen shows the name, id type and card.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;

class RealNameStatusCallback implements AccountStatusCallback {
  final LoginManager loginManager;
  final Context context;

  RealNameStatusCallback(LoginManager loginManager, Context context) {
    this.loginManager = loginManager;
    this.context = context;
  }

  @Override
  public void onStatusResult(boolean success, AccountStatus status) {
    if (!success) {
      ToastUtils.showShortToast(context, "网络请求异常，请稍后再试");
    } else if (status == null || !status.isReal()) {
      loginManager.showRealNameModel(loginManager.context, 2);
    } else {
      loginManager.notifyRealNameResult(true, status.getRealName(), status.getCard());
      loginManager.showRealNameSuccess(loginManager.context, status.getRealName(),
          status.getIdType(), status.getCard());
    }
  }
}

/*
 * Handles the status check tied to a send-code action. A failed request shows a network-error
 * toast. A missing or non-real status sets loginState and opens the real-name screen in that mode.
 * A real status is passed to notifyRealNameResult.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;

class SendCodeStatusCallback implements AccountStatusCallback {
  final LoginManager loginManager;
  final Context context;
  final String type;

  SendCodeStatusCallback(LoginManager loginManager, Context context, String type) {
    this.loginManager = loginManager;
    this.context = context;
    this.type = type;
  }

  @Override
  public void onStatusResult(boolean success, AccountStatus status) {
    if (!success) {
      ToastUtils.showShortToast(context, "网络请求异常，请稍后再试");
    } else if (status == null || !status.isReal()) {
      // type "1" gives state 4; any other type, including null, gives 5. The state is stored
      // before being used as the screen mode.
      loginManager.loginState = "1".equals(type) ? 4 : 5;
      loginManager.showRealNameModel(loginManager.context, loginManager.loginState);
    } else {
      loginManager.notifyRealNameResult(true, status.getRealName(), status.getCard());
    }
  }
}

/*
 * After a real-name submission succeeds, reports an identity-success event tagged with the current
 * loginState, then resets loginState to 0.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.common.util.EventReporter;

class IdentityVerifiedCallback implements LoginActionCallback {
  final RealNameInputListener inputListener;

  IdentityVerifiedCallback(RealNameInputListener realNameInputListener) {
    inputListener = realNameInputListener;
  }

  @Override
  public void onAction() {
    EventReporter.reportLoginByType(inputListener.model.activity, LoginManager.getInstance().loginState,
        "身份认证成功", "identitysuccess");
    // The reset comes after the report, so the event carries the state that led here.
    LoginManager.getInstance().loginState = 0;
  }
}

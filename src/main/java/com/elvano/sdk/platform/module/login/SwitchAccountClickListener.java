/*
 * Switch-account button on the real-name screen: reports the event with the current loginState,
 * logs out with that same state, and finishes the activity.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

class SwitchAccountClickListener implements View.OnClickListener {
  final RealNameModel model;

  SwitchAccountClickListener(RealNameModel realNameModel) {
    model = realNameModel;
  }

  @Override
  public void onClick(View v) {
    EventReporter.reportLoginByType(model.activity, LoginManager.getInstance().loginState,
        "切换账号登录", "switchaccount");
    LoginManager.getInstance()
        .logout(model.activity, LoginManager.getInstance().loginState);
    model.activity.finish();
  }
}

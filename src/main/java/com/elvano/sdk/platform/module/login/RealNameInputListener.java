/*
 * Checks the real-name form before it is sent. An empty name, an empty card number, or a bad ID
 * card for type 1 each show a toast and stop. Otherwise LoginManager.setRealName is called, with
 * IdentityVerifiedCallback for success.
 */
package com.elvano.sdk.platform.module.login;

import android.text.TextUtils;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.login.view.AuthCallback;

class RealNameInputListener extends AuthCallback {
  final RealNameModel model;

  RealNameInputListener(RealNameModel realNameModel) {
    model = realNameModel;
  }

  @Override
  public void onAuthResult(String name, int idType, String card) {
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showShortToast(model.activity, "姓名未填写");
    } else if (TextUtils.isEmpty(card)) {
      ToastUtils.showShortToast(model.activity, "证件号码未填写");
    } else if (idType == 1 && !DeviceUtils.isValidIdCard(card)) {
      ToastUtils.showShortToast(model.activity, "身份证号码错误");
    } else {
      LoginManager.getInstance().setRealName(model.activity, name, card, idType,
          new IdentityVerifiedCallback(this));
    }
  }
}

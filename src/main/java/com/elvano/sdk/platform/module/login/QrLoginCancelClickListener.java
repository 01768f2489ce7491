/*
 * Cancel button on the QR login screen: passes the stored qrResult to LoginManager.handleQrAuth
 * and finishes the activity.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

class QrLoginCancelClickListener implements View.OnClickListener {
  final QRLoginModel model;

  QrLoginCancelClickListener(QRLoginModel qrLoginModel) {
    model = qrLoginModel;
  }

  @Override
  public void onClick(View v) {
    LoginManager.getInstance().handleQrAuth(model.qrResult);
    model.activity.finish();
  }
}

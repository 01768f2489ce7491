/*
 * Retry button on the QR login screen: logs out with state 0 and finishes the activity.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

class QrLoginRetryClickListener implements View.OnClickListener {
  final QRLoginModel model;

  QrLoginRetryClickListener(QRLoginModel qrLoginModel) {
    model = qrLoginModel;
  }

  @Override
  public void onClick(View v) {
    LoginManager.getInstance().logout(model.activity, 0);
    model.activity.finish();
  }
}

/*
 * Close button on the real-name success screen; finishing the activity is its only effect.
 */
package com.elvano.sdk.platform.module.login;

import android.view.View;

class RealNameSuccessCloseListener implements View.OnClickListener {
  final RealNameSuccessModel model;

  RealNameSuccessCloseListener(RealNameSuccessModel realNameSuccessModel) {
    model = realNameSuccessModel;
  }

  @Override
  public void onClick(View view) {
    model.activity.finish();
  }
}

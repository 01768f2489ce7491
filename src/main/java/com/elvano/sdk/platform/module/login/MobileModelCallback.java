/*
 * ErrorCallback for MobileModel; its onError does nothing with any code or message.
 */
package com.elvano.sdk.platform.module.login;

class MobileModelCallback implements ErrorCallback {
  final MobileModel model;

  MobileModelCallback(MobileModel mobileModel) {
    model = mobileModel;
  }

  @Override
  public void onError(int errCode, String errMsg) {
  }
}

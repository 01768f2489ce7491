package com.elvano.sdk.platform.module.login;

class MobilePswErrorCallback implements ErrorCallback {
  final MobilePswModel model;

  MobilePswErrorCallback(MobilePswModel mobilePswModel) {
    model = mobilePswModel;
  }

  @Override
  public void onError(int errCode, String errMsg) {
    // Only error code 15 refills the password field with the saved pswText.
    if (errCode == 15) {
      model.pswView.updateCaptcha(model.pswText);
    }
  }
}

package com.elvano.sdk.platform.module.login;

class MobilePswErrorCallback implements ErrorCallback {
  final MobilePswModel model;

  MobilePswErrorCallback(MobilePswModel mobilePswModel) {
    model = mobilePswModel;
  }

  @Override
  public void onError(int errCode, String errMsg) {
    // Only error code 15 (captcha needed) shows the captcha with the saved pswText, or refreshes it.
    if (errCode == 15) {
      model.pswView.updateCaptcha(model.pswText);
    }
  }
}

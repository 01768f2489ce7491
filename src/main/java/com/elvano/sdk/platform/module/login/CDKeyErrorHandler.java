package com.elvano.sdk.platform.module.login;

class CDKeyErrorHandler implements ErrorCallback {

    final CDKeyModel model;

    CDKeyErrorHandler(CDKeyModel model) {
        this.model = model;
    }

    @Override
    public void onError(int code, String desc) {
        // On code 15 (captcha needed), shows the captcha with the last non-empty key, or refreshes it.
        if (code == 15) {
            model.cdKeyView.toggleTip(model.cdKey);
        }
    }
}

package com.elvano.sdk.platform.module.login;

class CDKeyErrorHandler implements ErrorCallback {

    final CDKeyModel model;

    CDKeyErrorHandler(CDKeyModel model) {
        this.model = model;
    }

    @Override
    public void onError(int code, String desc) {
        // On code 15, puts the last non-empty key back into the view.
        if (code == 15) {
            model.cdKeyView.toggleTip(model.cdKey);
        }
    }
}

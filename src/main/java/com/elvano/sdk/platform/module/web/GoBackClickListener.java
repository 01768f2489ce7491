/*
 * Click listener that moves the model's WebView back one history entry, and does nothing when
 * there is no back history.
 */
package com.elvano.sdk.platform.module.web;

import android.view.View;

class GoBackClickListener implements View.OnClickListener {
    final WebModel model;

    GoBackClickListener(WebModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (model.webView.canGoBack()) {
            model.webView.goBack();
        }
    }
}

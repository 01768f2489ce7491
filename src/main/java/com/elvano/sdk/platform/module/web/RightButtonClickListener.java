/*
 * Handles clicks on the web page's right button. Actions flagged as local functions are parsed as
 * three colon-separated parts, and only the "tel" action is acted on; it is passed to the model's
 * JS bridge. Any other non-empty action is reported through two event channels and loaded as a URL
 * in the model's WebView. With no button set, a click does nothing.
 */
package com.elvano.sdk.platform.module.web;

import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.util.EventReporter;

import java.util.HashMap;

public class RightButtonClickListener implements View.OnClickListener {

    final WebModel model;
    private RightButton rightButton;

    public RightButtonClickListener(WebModel model) {
        this.model = model;
    }

    public RightButtonClickListener(WebModel model, RightButton rightButton) {
        this.model = model;
        this.rightButton = rightButton;
    }

    public void setRightButton(RightButton rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public void onClick(View v) {
        // A listener made with the one-argument constructor ignores clicks until setRightButton
        // supplies a button.
        if (rightButton != null) {
            if (rightButton.isLocalFunction()) {
                String[] parts = rightButton.getAction().split(":");
                // Only exactly three parts are accepted; for "a:tel:123" the parts are "a", "tel"
                // and "123", so tel("123") is called. Any other count or action is silently
                // ignored.
                if (parts != null && parts.length == 3) {
                    String action = parts[1];
                    if ("tel".equals(action)) {
                        model.jsBridge.tel(parts[2]);
                    }
                }
            } else if (!TextUtils.isEmpty(rightButton.getAction())) {
                LogUtils.d("getAction :" + rightButton.getAction());
                // Both reports use a fixed label and event name, whatever URL the action holds.
                EventReporter.reportTopUp(model.activity, "\u67e5\u8be2\u5145\u503c\u8bb0\u5f55", "record");
                SdkManager.getInstance().melleRelReport("y_a_pay_record", "\u67e5\u8be2\u5145\u503c\u8bb0\u5f55", "", new HashMap<>());
                // The action string itself is the URL loaded in place in the current WebView.
                model.webView.loadUrl(rightButton.getAction());
            }
        }
    }

}

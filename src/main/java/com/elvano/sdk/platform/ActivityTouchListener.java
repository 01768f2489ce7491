/*
 * Hides the soft keyboard for the stored SDK activity whenever the view this listener is attached
 * to is touched, and consumes the touch by returning true.
 */
package com.elvano.sdk.platform;

import android.view.MotionEvent;
import android.view.View;

import com.elvano.sdk.platform.common.util.DeviceUtils;

class ActivityTouchListener implements View.OnTouchListener {
    final SdkActivity activity;

    ActivityTouchListener(SdkActivity sdkActivity) {
        activity = sdkActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DeviceUtils.hideSoftInput(activity);
        return true;
    }
}

/*
 * Opens the QR scanning screen by starting SdkActivity for a result, naming the capture model
 * class in an extra. The caller's onActivityResult should match REQUEST_CODE (256) to pick up the
 * scan result.
 */
package com.elvano.sdk.platform.third;

import android.app.Activity;
import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;

public class CaptureLauncher {

    public static final int REQUEST_CODE = 256;

    public static final void startCapture(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.third.zxing.activity.CaptureModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Passes false so the scanner opens as a normal screen, not dialog-themed.
        intent.putExtra("theme_dialog", false);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}

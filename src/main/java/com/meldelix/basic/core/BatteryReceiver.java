/*
 * Turns each battery broadcast into a fraction and stores it directly in BasicSDK.batteryPercent.
 */
package com.meldelix.basic.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {

    final BasicSDK sdk;

    BatteryReceiver(BasicSDK basicSDK) {
        sdk = basicSDK;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        // The integer division runs first and the result is then scaled to a fraction: level 57
        // with scale 100 gives 5700/100 = 57, then 0.57. A zero scale keeps the previous value.
        if (scale != 0) {
            sdk.batteryPercent = (level * 100) / scale;

            sdk.batteryPercent = sdk.batteryPercent / 100;
        }
    }
}

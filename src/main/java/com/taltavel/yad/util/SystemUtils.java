/*
 * Reads device facts for reporting: whether the build values look like an emulator, and the screen
 * size in pixels from the context's display metrics.
 */
package com.taltavel.yad.util;

import android.content.Context;
import android.os.Build;

public class SystemUtils {

    /**
     * An emulator by its build values (no MSA device ids there).
     */
    public static boolean isSimulator(Context context) {
        // A single matching build value is enough to return true.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.MANUFACTURER.contains("Genymotion");
    }

    public static int getScreenWidthPixel(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixel(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

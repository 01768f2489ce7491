package com.elvano.sdk.platform.common.util;

import android.content.Context;

/**
 * The app's own details.
 */
public class AppUtil {

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

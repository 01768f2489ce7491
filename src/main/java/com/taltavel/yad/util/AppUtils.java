package com.taltavel.yad.util;

import android.content.Context;

/**
 * Holds the application context for the helpers that have none.
 */
public class AppUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}

package com.mellerel.framework.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform module's own preferences (agreement URLs, version and read flag), apart from the
 * SDK's yz_sdk_* files.
 */
public class PreferenceTools {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("mellerel_platform", Context.MODE_PRIVATE);
    }

    /**
     * Null when absent.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * -1 when absent.
     */
    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, -1);
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * False when absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}

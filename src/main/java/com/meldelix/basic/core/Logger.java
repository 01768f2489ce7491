package com.meldelix.basic.core;

import android.util.Log;

/**
 * The SDK's log: log for what went wrong or was done, debug for tracing.
 */
public class Logger {
    private static final String TAG = "MeldelixSDK";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}

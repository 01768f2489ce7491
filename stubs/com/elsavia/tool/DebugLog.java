package com.elsavia.tool;

import android.util.Log;

/**
 * Stand-in for the Gism SDK's debug log (ad service SDK): logs only after GismSDK.debug().
 */
public class DebugLog {

    public static boolean enabled;

    public static void log(String msg) {
        logWithTag("GismSDK", msg);
    }

    public static void logWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}

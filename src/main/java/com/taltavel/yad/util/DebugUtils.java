package com.taltavel.yad.util;

import android.util.Log;

import com.taltavel.yad.core.HttpHelper;

public class DebugUtils {

    /**
     * Logs only in debug mode (YAD.Debug.DEBUG or the log control provider's "all").
     */
    public static void println(String msg) {
        if (HttpHelper.DEBUG) {
            Log.d("YAD", msg);
        }
    }
}

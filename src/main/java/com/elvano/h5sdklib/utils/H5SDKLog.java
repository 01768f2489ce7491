package com.elvano.h5sdklib.utils;

import android.util.Log;

/**
 * Debug log of the H5 SDK, under one tag.
 */
public class H5SDKLog {
    private static final String TAG = "H5SDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

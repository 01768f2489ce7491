// Stand-in for the MSA OAID SDK (com.bun.miitmdid, the device id service); not the real SDK.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in: the real InitEntry loads the SDK's native library before MdidSdkHelper is used. This
 * one has no native part, so it only takes note of the application.
 */
public class JLibrary {
    static Context appContext;

    public static void InitEntry(Context context) {
        appContext = context.getApplicationContext();
    }
}

/*
 * Static log helpers that check a public switch for each level, then log under a tag taken from
 * the calling class's simple name.
 */
package com.elvano.android.framework.util;

import android.util.Log;

/**
 * Log lines tagged with the calling class; each level can be switched off.
 */
public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;

    private static String tag() {
        // Frame 0 is tag, frame 1 the level method, and frame 2 its caller; calling tag from
        // anywhere else shifts this.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        // Strips the package, e.g. com.a.Foo gives Foo; a nested class keeps its $ suffix.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void d(String content) {
        if (allowD) Log.d(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        if (allowE) Log.e(tag(), String.valueOf(content));
    }

    public static void i(String content) {
        if (allowI) Log.i(tag(), String.valueOf(content));
    }

    public static void v(String content) {
        if (allowV) Log.v(tag(), String.valueOf(content));
    }

    public static void w(String content) {
        if (allowW) Log.w(tag(), String.valueOf(content));
    }
}

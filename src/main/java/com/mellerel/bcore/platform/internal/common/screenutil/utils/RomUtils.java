/*
 * Tells the phone maker from Build.MANUFACTURER with a case-insensitive substring match, counting
 * Honor devices as Huawei.
 */
package com.mellerel.bcore.platform.internal.common.screenutil.utils;

import android.os.Build;

import java.util.Locale;

/**
 * The phone maker, from Build.MANUFACTURER.
 */
public class RomUtils {

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    private static boolean is(String maker) {
        // Locale.ROOT keeps the lowercasing independent of the device's language settings.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(maker);
    }
}

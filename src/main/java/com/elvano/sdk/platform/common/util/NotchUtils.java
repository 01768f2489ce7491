/*
 * Detects a display cutout through four device-specific checks and, for a portrait activity,
 * clears its fullscreen and no-limits window flags. adaptActivityToNotch is the only public entry
 * point. Each check uses reflection or a system feature lookup and returns false on any failure,
 * so on devices that lack these hooks nothing changes.
 */
package com.elvano.sdk.platform.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.elvano.android.framework.util.LogUtils;

import java.lang.reflect.Method;

public class NotchUtils {

    public static void adaptActivityToNotch(Activity activity){
        // The checks short-circuit, so later ones run only while earlier ones return false.
        if ((hasHuaweiNotch(activity) || hasOppoNotch(activity) ||
                hasVivoNotch(activity) || hasXiaomiNotch(activity))){
            // Only the requested orientation is checked, so an activity left at an unspecified
            // orientation counts as not portrait and keeps its flags even when shown upright.
            if(isPortrait(activity)) {
                clearNotchWindowFlags(activity);
            }
        }
    }

    /**
     * 判断华为机型是否有刘海
     */
    private static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            if (context == null) {
                return ret;
            }

            // Loads a device-specific class through the app's class loader and calls its static
            // hasNotchInScreen; where that class is missing, the result stays false.
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
            LogUtils.e("huawei hasNotchInScreen:" + ret);
        } catch (ClassNotFoundException e) {
            LogUtils.e("huawei hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("huawei hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.e("huawei hasNotchInScreen Exception");
        } finally {
            // Returning from finally makes the method return ret even after an exception, so any
            // failure reads as no notch.
            return ret;
        }
    }

    private static boolean isPortrait(Activity activity){
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 判断oppo机型是否有刘海屏
     */
    private static final String FEATURE_OPPO = "com.oppo.feature.screen.heteromorphism";

    private static boolean hasOppoNotch(Context context) {
        boolean ret = false;
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                // The presence of this system feature flag alone marks the screen as having a
                // notch.
                ret = pm.hasSystemFeature(FEATURE_OPPO);
                LogUtils.e("oppo hasNotchInScreen:" + ret);
            }
        } catch (Exception e) {
            LogUtils.e("oppo hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    private static void clearNotchWindowFlags(Activity activity){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN through the layout params lets the status bar show again.
        // FLAG_LAYOUT_NO_LIMITS is cleared next so the window no longer extends past the screen
        // decorations.
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(lp);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 判断vivo机型是否有刘海
     */
    private static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            if (context == null) {
                return ret;
            }

            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The fixed int argument is passed through unchanged as the feature id to query.
            ret = (Boolean) get.invoke(FtFeature, 0x00000020);
            LogUtils.e("vivo hasNotchInScreen:" + ret);
        } catch (ClassNotFoundException e) {
            LogUtils.e("vivo hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("vivo hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.e("vivo hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断小米是否为有刘海屏
     */
    private static boolean hasXiaomiNotch(Context context) {
        int ret = 0;
        try {
            if (context != null) {
                ClassLoader classLoader = context.getClassLoader();
                Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                Method getMethod = SystemProperties.getMethod("getInt", String.class, int.class);
                // Calls the hidden SystemProperties.getInt with a default of 0, so a missing
                // property reads as 0.
                ret = (Integer) getMethod.invoke(SystemProperties, "ro.miui.notch", 0);
                LogUtils.e("xiaomi hasNotchInScreen:" + ret);
            }
        } catch (Exception e) {
            LogUtils.e("xiaomi hasNotchInScreen Exception");
        }
        // Only the value 1 counts as a notch; 0, any other value or a failed lookup gives false.
        return ret == 1;
    }
}

/*
 * Detects whether the screen has a notch by running four vendor-specific probes in a fixed order,
 * and estimates notch and status bar sizes in pixels. hasNotchInScreen uses reflection, a package
 * feature flag and a system property for its probes. It stops at the first probe that reports a
 * notch and records which one matched in the shared static phoneFactory. The size methods do not
 * depend on that detection: two scale the current display by fixed ratios, one asks
 * HwNotchSizeUtil through reflection, and getStatusBarHeight reads a framework dimension. Each
 * probe catches its own exceptions, so a missing platform class counts as no notch.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class FringeUtils {
    static private final String XIAOMI = "xiaomi";
    static private final String OPPO = "oppo";
    static private final String VIVO = "vivo";
    static private final String HUAWEI = "huawei";
    static private final String TAG = "FringeUtils";

    /**
     * Argument passed to FtFeature.isFeatureSupport in the third probe; its meaning is defined by
     * that platform class, not here.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 32;

    /**
     * Fractions of screen width and height that the two ratio-based size methods use as the notch
     * size; each pair is swapped when the display is wider than it is tall.
     */
    static private float vivoX = 0.09259259F;
    static private float vivoY = 0.011842106F;
    static private float oppoX = 0.3F;
    static private float oppoY = 0.03508772F;

    /**
     * Set by hasNotchInScreen to the constant of the probe that succeeded; keeps its previous
     * value when no probe matches or the screen is in landscape.
     */
    private static String phoneFactory;

    /**
     * 检查是否是刘海屏
     * 依次检测华为、oppo、vivo、小米，一旦检测到是刘海屏，则直接返回；横屏时直接返回 false
     *
     * @param activity Activity
     * @return 该手机是否为刘海屏
     */
    public static boolean hasNotchInScreen (Activity activity) {
        // Stays false unless a probe returns true, so the method returns false in landscape and
        // when all four probes fail.
        boolean ret = false;
        // In landscape no probe runs at all, and the result is false whatever the hardware.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

        }else{
            try {
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen,进入华为判断");
                ClassLoader cl = activity.getClassLoader();
                // Loading through the activity's class loader throws on devices that lack this
                // class. The catch below treats that as no notch, so the next probe still runs.
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // hasNotchInScreen is static, so invoke ignores the Class object that is passed as
                // its receiver.
                ret = (boolean) get.invoke(HwNotchSizeUtil);
                H5SDKLog.d("FringeUtils" + "华为的判断结束：" + ret);
            } catch (Exception e) {
                H5SDKLog.d("FringeUtils" + "华为：hasNotchInScreen Exception");
            }
            // Each probe returns as soon as it succeeds, so a later probe never overwrites
            // phoneFactory.
            if (ret) {
                phoneFactory = HUAWEI;
                return ret;
            }

            try {
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen,进入了oppo的判断");
                // A plain PackageManager feature query; it needs no reflection.
                ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen,oppo的判断结束：" + ret);
            } catch (Exception e) {
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen oppo hasNotchInScreen Exception");
            }
            if (ret) {
                phoneFactory = OPPO;
                return ret;
            }

            try {
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen,进入了Vivo的判断");
                ClassLoader cl = activity.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                Method get = ftFeature.getMethod("isFeatureSupport" , int.class);
                // isFeatureSupport takes an int parameter, so reflection unboxes the constant
                // before the call.
                ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen,vivo判断结束：" + ret);
            } catch (Exception e) {
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen,vivo hasNotchInScreen Exception");
            }
            if (ret) {
                phoneFactory = VIVO;
                return ret;
            }

            try {
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen,进入了小米的判断");
                ClassLoader cl = activity.getClassLoader();
                // SystemProperties is a hidden platform class, so getInt is reached by reflection
                // with the property name and a default of 0.
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                //参数
                Object[] params = new Object[2];
                params[0] = new String("ro.miui.notch");
                params[1] = new Integer(0);
                int hideSo = (Integer) get.invoke(SystemProperties, params);
                // Only a property value of exactly 1 counts; the default 0 and any other value
                // leave ret false.
                if (hideSo == 1) {
                    ret = true;
                }
                H5SDKLog.d("FringeUtils" + "hasNotchInScreen,小米判断结束：" + ret);
            } catch (Exception e) {
                Log.e("Tools", "hasNotchInXiaomi Exception");
            }
            if (ret) {
                phoneFactory = XIAOMI;
                return ret;
            }
        }

        return ret;
    }

    /**
     * Example: a 1080x2340 portrait display gives {(int)(1080*0.3), (int)(2340*0.0351)} = {324,
     * 82}. In landscape the ratios swap, so 2340x1080 gives {82, 324}; 0.3 always scales the
     * shorter side.
     */
    public static int[] getOppoNotchSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if(screenHeight > screenWidth)
        return new int[]{
                (int)(screenWidth*oppoX),(int)(screenHeight*oppoY)
        };
        else return new int[]{
                (int)(screenWidth*oppoY),(int)(screenHeight*oppoX)
        };
    }

    /**
     * Same scheme as the method above with the other ratio pair; a square display falls into the
     * else branch.
     */
    public static int[] getViVoNotchSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if(screenHeight > screenWidth)
        return new int[]{
                (int)(screenWidth*vivoX),(int)(screenHeight*vivoY)
        };
        else return new int[]{
                (int)(screenWidth*vivoY),(int)(screenHeight*vivoX)
        };
    }

    public static int[] getHuaWeiNotchSize(Context context) {
        // Returned whenever reflection fails, because the finally block returns ret and discards
        // any exception.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 获取顶部状态栏高度
     * @param mActivity
     * @return
     */
    public static int getStatusBarHeight(Context mActivity) {
        int height = 0;
        try {
            // Looks up the framework's status_bar_height dimension by name; getIdentifier returns
            // 0 when it is absent, and the check below then leaves the height at 0.
            int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = mActivity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 means the height could not be found or read.
        return height;

    }

}

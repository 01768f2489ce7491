/*
 * Detects, measures and enables the notch on Huawei firmware by reflection on vendor classes, so
 * the class loads on any device. Every method catches any Throwable, so on other firmware nothing
 * is thrown. In that case hasNotch gives false, getNotchRect passes a null list and
 * setDisplayInNotch does nothing.
 */
package com.mellerel.bcore.platform.internal.common.screenutil.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;

import com.mellerel.bcore.platform.internal.common.screenutil.INotchScreen;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Huawei's notch API (HwNotchSizeUtil, LayoutParamsEx), present only on Huawei firmware and
 * reached by reflection.
 */
public class HuaweiNotchScreen implements INotchScreen {

    /** LayoutParamsEx flag that lets the window use the notch area */
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // hasNotchInScreen is called as a static method, so invoke ignores the Class object
            // passed as the receiver.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The notch is centred at the top; its width and height come from the firmware.
     */
    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        List<Rect> rects = null;
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The code uses size[0] as the notch width and size[1] as its height, in px.
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(util);
            // Centres the notch horizontally: on a 1080 px wide screen with a 200 px notch, left =
            // (1080 - 200) / 2 = 440, so the rect spans 440 to 640.
            int left = (LayoutUtils.getScreenWidth(activity) - size[0]) / 2;
            rects = new ArrayList<Rect>();
            rects.add(new Rect(left, 0, left + size[0], size[1]));
        } catch (Throwable e) {
        }
        // rects stays null when any step above fails, and the callback is still called exactly
        // once.
        callback.onResult(rects);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Class<?> ex = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Object params = ex.getConstructor(WindowManager.LayoutParams.class).newInstance(lp);
            ex.getMethod("addHwFlags", int.class).invoke(params, FLAG_NOTCH_SUPPORT);
            // Relays out the decor view so that the changed window flags are applied.
            window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
        } catch (Throwable e) {
        }
    }
}

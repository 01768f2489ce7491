/*
 * Reports, sizes and opens the display cutout through the Android 9 platform API. hasNotch and
 * getNotchRect both read the cutout from the decor view's root window insets via cutout(), so they
 * report no notch until the window is attached. setDisplayInNotch changes the window's layout
 * attributes instead.
 */
package com.mellerel.bcore.platform.internal.common.screenutil.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.mellerel.bcore.platform.internal.common.screenutil.INotchScreen;

/**
 * Android 9 and later: the display cutout of the window insets.
 */
@TargetApi(28)
public class AndroidPNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        return cutout(activity) != null;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        DisplayCutout cutout = cutout(activity);
        // A null list, not an empty one, tells the callback there is no cutout or no attached
        // window yet.
        callback.onResult(cutout == null ? null : cutout.getBoundingRects());
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Short-edges mode lets content extend into the cutout in both orientations; setAttributes
        // must follow for the window to apply it.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Null until the window is attached, or when the screen has no cutout.
     */
    private static DisplayCutout cutout(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}

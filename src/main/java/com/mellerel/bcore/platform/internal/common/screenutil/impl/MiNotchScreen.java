/*
 * Detects, sizes and enables the notch on MIUI. hasNotch reads the ro.miui.notch system property
 * through the hidden SystemProperties class, where 1 means a notch. getNotchRect builds one
 * top-centred rect from the system notch_width and notch_height dimensions. setDisplayInNotch sets
 * the extra window flags by reflection and does nothing where that method is absent.
 */
package com.mellerel.bcore.platform.internal.common.screenutil.impl;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Window;

import com.mellerel.bcore.platform.internal.common.screenutil.INotchScreen;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MIUI: the notch is announced by the ro.miui.notch property and sized by the system's
 * notch_width/notch_height dimensions.
 */
public class MiNotchScreen implements INotchScreen {

    /** Window.addExtraFlags: use the notch area in portrait and in landscape */
    private static final int FLAG_NOTCH_PORTRAIT_AND_LANDSCAPE = 0x00000100 | 0x00000200 | 0x00000400;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            // The property defaults to 0 when absent, and any reflection failure also gives false.
            return (Integer) props.getMethod("getInt", String.class, int.class).invoke(props, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        int width = dimension(activity, "notch_width");
        // With a 1080 px screen and a 560 px notch_width, left = 260 and the rect spans 260 to
        // 820. If the dimensions are missing, both are 0 and the rect is empty at the centre.
        int left = (LayoutUtils.getScreenWidth(activity) - width) / 2;
        List<Rect> rects = new ArrayList<Rect>();
        rects.add(new Rect(left, 0, left + width, dimension(activity, "notch_height")));
        callback.onResult(rects);
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        try {
            Window.class.getMethod("addExtraFlags", int.class).invoke(activity.getWindow(), FLAG_NOTCH_PORTRAIT_AND_LANDSCAPE);
        } catch (Throwable e) {
        }
    }

    private static int dimension(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown resource, which becomes 0 px here instead of a
        // lookup exception.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

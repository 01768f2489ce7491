package com.mellerel.bcore.platform.internal.common.screenutil.impl;

import android.app.Activity;
import android.graphics.Rect;

import com.mellerel.bcore.platform.internal.common.screenutil.INotchScreen;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * OPPO marks notched screens with a system feature; every such screen has the same notch, 324 x 80
 * px centred at the top.
 */
public class OppoNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        int left = (LayoutUtils.getScreenWidth(activity) - 324) / 2;
        List<Rect> rects = new ArrayList<Rect>();
        rects.add(new Rect(left, 0, left + 324, 80));
        callback.onResult(rects);
    }

    /**
     * OPPO has no API for this: full-screen windows use the notch area already.
     */
    @Override
    public void setDisplayInNotch(Activity activity) {
    }
}

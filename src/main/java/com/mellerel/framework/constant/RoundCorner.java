package com.mellerel.framework.constant;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

/**
 * A filled rectangle with rounded corners.
 */
public class RoundCorner extends GradientDrawable {

    /**
     * @param radii the 8 corner radii in px (x and y of top-left, top-right, bottom-right,
     *              bottom-left)
     */
    public RoundCorner(int color, float[] radii) {
        setColor(color);
        setCornerRadii(radii);
    }

    public RoundCorner(Context context, int color, int radius) {
        setColor(color);
        setCornerRadius(radius);
    }

    /**
     * Corners of 4 dp.
     */
    public RoundCorner(Context context, int color) {
        this(context, color, LayoutUtils.dip2px(context, 4));
    }
}

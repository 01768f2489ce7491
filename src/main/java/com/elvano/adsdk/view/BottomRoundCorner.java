/*
 * Rectangle drawables with rounded bottom corners and square top corners, sized from
 * Tools.getLayoutWidth so the radius scales with layout width; the variants add a 1-pixel stroke
 * or round only one bottom corner.
 */
package com.elvano.adsdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.adsdk.util.Tools;

public class BottomRoundCorner extends GradientDrawable {
    // 实心
    public BottomRoundCorner(Context context, int color) {
        setColor(color);
        setShape(RECTANGLE);

        // The radius is 8/600 of the layout width with integer division, so a width of 1080 gives
        // 8640/600 = 14 pixels.
        int leftRightRadius = Tools.getLayoutWidth(context) * 8 / 600;
        float[] radii = { 0, 0, 0, 0,
                leftRightRadius, leftRightRadius, leftRightRadius, leftRightRadius };
        setCornerRadii(radii);
    }

    // 带描边
    public BottomRoundCorner(Context context, int color, int strokeColor) {
        setColor(color);
        setShape(RECTANGLE);

        int leftRightRadius = Tools.getLayoutWidth(context) * 8 / 600;
        float[] radii = { 0, 0, 0, 0,
                leftRightRadius, leftRightRadius, leftRightRadius, leftRightRadius };
        setCornerRadii(radii);

        this.setStroke(1, strokeColor);
    }

    public BottomRoundCorner(Context context, int color, boolean left) {
        setColor(color);
        setShape(RECTANGLE);

        int leftRightRadius = Tools.getLayoutWidth(context) * 8 / 600;
        // The pairs run top-left, top-right, bottom-right, bottom-left, so left=true rounds only
        // the bottom-left corner and false rounds only the bottom-right.
        float[] radii = { 0, 0, 0, 0,
                left?0:leftRightRadius, left?0:leftRightRadius,
                left?leftRightRadius:0, left?leftRightRadius:0};
        setCornerRadii(radii);
    }
}

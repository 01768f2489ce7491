/*
 * Solid rectangle drawable with all four corners rounded to 8/600 of Tools.getLayoutWidth, using
 * integer division.
 */
package com.elvano.adsdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.adsdk.util.Tools;

public class RoundCorner extends GradientDrawable {
    public RoundCorner(Context context, int color) {
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadius(Tools.getLayoutWidth(context)*8/600);
    }
}

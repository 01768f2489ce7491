/*
 * Collects ShadowDrawable settings through chained setters, and build passes them to the
 * ShadowDrawable constructor. The defaults are a rectangle, 12 px corners, an 18 px shadow radius,
 * no offset, a partly transparent black shadow and a single transparent fill color.
 */
package com.elvano.sdk.platform.common.shape;

import android.graphics.Color;

public class ShadowDrawableBuilder {

    private int [] colors;

    private int cornerRadius = 12;

    private  int shadowColor = Color.parseColor("#4d000000");

    private  int shadowRadius = 18;

    private int shape = ShadowDrawable.SHAPE_RECTANGLE;

    private  int dx = 0;

    private int dy = 0;

    public ShadowDrawableBuilder() {
        dx = 0;
        dy = 0;
        colors = new int[1];
        colors[0] = Color.TRANSPARENT;
    }

    /**
     * Each build passes the same colors array reference, so drawables built from one builder share
     * it.
     */
    public ShadowDrawable build() {
        return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius, dx, dy);
    }

    public ShadowDrawableBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    /**
     * Stores the caller's array itself, so a later setColor writes into that array.
     */
    public ShadowDrawableBuilder setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public ShadowDrawableBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ShadowDrawableBuilder setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowDrawableBuilder setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowDrawableBuilder setOffsetX(int dx) {
        this.dx = dx;
        return this;
    }

    public ShadowDrawableBuilder setOffsetY(int dy) {
        this.dy = dy;
        return this;
    }

    /**
     * Writes only the first entry. That replaces a solid fill but changes just the first stop of a
     * gradient, and a later setColors call discards it.
     */
    public ShadowDrawableBuilder setColor(int color) {
        this.colors[0] = color;
        return this;
    }
}

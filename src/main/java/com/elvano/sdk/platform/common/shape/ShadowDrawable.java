/*
 * Draws a rounded rectangle or a circle with a drop shadow, filled with a solid color or a
 * horizontal gradient. The static helpers build it through ShadowDrawableBuilder, set it as a
 * view's background and switch that view to a software layer, because Paint.setShadowLayer on
 * shapes needs software rendering. setBounds shrinks the shape by the shadow radius and shifts it
 * against the offset, so the shadow fits inside the view. draw paints the shadow paint first and
 * the fill second.
 */
package com.elvano.sdk.platform.common.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowDrawable extends Drawable {

    public static final int SHAPE_RECTANGLE = 1;

    public static final int SHAPE_OVAL = 2;

    /**
     * One entry means a solid fill; two or more make a left-to-right gradient.
     */
    private int [] colors;

    private int cornerRadius;

    private Paint shadowPaint;

    private Paint fillPaint;

    private RectF bounds;

    private int shape;

    /**
     * This is the shadow offset in px; setBounds moves the shape the opposite way.
     */
    private int dx;

    private int dy;

    private int shadowRadius;

    /**
     * Package-private, so code outside this package gets instances through the builder or the
     * static helpers.
     */
    ShadowDrawable(int shape, int [] colors, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.dx = dx;
        this.dy = dy;
        shadowPaint = new Paint();
        // The shadow paint's own color is transparent, so only its shadow layer is meant to show.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer( shadowRadius, dx, dy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    /**
     * Keeps the builder's transparent fill, so only the shadow appears behind the view's content.
     */
    public static void setShadowBackground(View view, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new ShadowDrawableBuilder().setCornerRadius(cornerRadius).setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius).setOffsetX(dx).setOffsetY(dy).build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null );
        ViewCompat.setBackground(view, drawable);
    }

    public static void setShadowBackgroundWithCorner(View view,int color,int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new ShadowDrawableBuilder().setColor(color).setCornerRadius(cornerRadius).setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius).setOffsetX(dx).setOffsetY(dy).build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null );
        ViewCompat.setBackground(view, drawable);
    }

    public static void setShadowBackgroundWithShape(View view,int shape,int color,int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new ShadowDrawableBuilder().setShape(shape).setColor(color).setCornerRadius(cornerRadius).setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius).setOffsetX(dx).setOffsetY(dy).build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null );
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * Applies any drawable with the same software layer the other helpers use.
     */
    public static void setLayeredBackground(View view, Drawable drawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null );
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * A colors array with two or more entries gives a horizontal gradient fill.
     */
    public static void setGradientShadowBackground(View view, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable drawable = new ShadowDrawableBuilder().setColors(colors).setCornerRadius(cornerRadius).setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius).setOffsetX(dx).setOffsetY(dy).build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null );
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // bounds is set only in setBounds, so draw relies on the drawable having been sized first.
        // The fill is refreshed on every draw from the current bounds.
        if(colors != null) {
            if(colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                // The y coordinate is the same at both ends, so the colors vary only along x, from
                // bounds.left to bounds.right.
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }

        // Any shape value other than SHAPE_RECTANGLE draws a circle.
        if(shape == SHAPE_RECTANGLE) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // The circle's radius is half the shorter side of the inset bounds, and it is centered
            // in them.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height())/2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height())/2, fillPaint);
        }

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and the color filter affect only the shadow paint; the fill paint is left
        // unchanged.
        shadowPaint.setAlpha(i);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // For example, bounds 0,0,200,100 with shadowRadius 18, dx 0 and dy 6 give a shape at
        // 18,12,182,76. The shape is inset by the radius and lifted by dy, so the shadow below it
        // still fits.
        bounds = new RectF(left + shadowRadius - dx, top + shadowRadius - dy, right - shadowRadius - dx, bottom - shadowRadius - dy);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }
}

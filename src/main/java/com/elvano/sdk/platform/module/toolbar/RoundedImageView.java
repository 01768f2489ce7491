/*
 * Loads one bitmap from the app's assets at construction. On each draw it paints the bitmap
 * through a clamped BitmapShader into a rounded rectangle that sits inside the view's padding.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class RoundedImageView extends ImageView {
    private Bitmap bitmap;
    private BitmapShader shader;
    private Paint paint;
    private RectF bounds;
    private int radius;
    private String assetPath;

    public RoundedImageView(Context context, int radius, String assetPath) {
        super(context);
        this.radius = radius;
        this.assetPath = assetPath;
        this.loadBitmap();
    }

    private void loadBitmap() {
        this.paint = new Paint();

        // Try-with-resources closes the asset stream. If opening or reading fails, bitmap stays
        // null and no shader is built, so onDraw draws only the superclass content.
        try (InputStream in = this.getContext().getAssets().open(this.assetPath)) {
            this.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap != null) {
            // The bounds are computed once, on the first draw, from the size at that moment. Later
            // size or padding changes do not update them.
            if (this.bounds == null) {
                this.bounds = new RectF(this.getPaddingLeft(), this.getPaddingTop(), this.getWidth() - this.getPaddingRight(), this.getHeight() - this.getPaddingBottom());
            }

            this.paint.setShader(this.shader);
            // The shader has no local matrix, so the bitmap sits at its native size from the
            // view's top-left corner. Only the part inside the bounds shows, and CLAMP stretches
            // the edge pixels beyond the bitmap's size.
            canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
        }
    }
}

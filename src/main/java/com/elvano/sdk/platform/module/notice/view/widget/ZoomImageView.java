/*
 * Image preview that lives directly in a window, since dismiss removes it through the
 * WindowManager. It fits the image to the view's width, lets one finger pan and two fingers
 * pinch-zoom, and removes itself on a tap when not zoomed in. onTouchEvent turns gestures into a
 * mode, a scale and pan deltas, then calls invalidate. onDraw picks a drawing path by mode, and
 * each path stores the translation and scaled size that the next touch uses to clamp panning.
 */
package com.elvano.sdk.platform.module.notice.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;

/**
 * 可以对图像进行缩放的图片预览界面
 * 
 *
 */
public class ZoomImageView extends ImageView {
    private Matrix matrix = new Matrix(); // 图像矩阵
    private Bitmap bitmap; // 源图像
    private int viewWidth; // 控件宽度
    private int viewHeight; // 控件高度
    private float focusX; // 焦点横坐标
    private float focusY; // 焦点纵坐标
    private float scaledWidth; // 缩放后图像宽度
    private float scaledHeight; // 缩放后图像高度
    private float deltaX; // x轴偏移量
    private float deltaY; // y轴偏移量
    private float translateX; // 记录x轴的偏移量
    private float translateY; // 记录y轴的偏移量
    /**
     * A value of -1 means no single-finger position is known yet. The next move then takes its own
     * position as the start, giving a zero delta instead of a jump.
     */
    private float lastTouchX = -1; // 上次触摸横坐标
    private float lastTouchY = -1; // 上次触摸纵坐标
    private Context context;
    private int mode;
    public static final int MODE_ZOOM_IN = 1;
    public static final int MODE_ZOOM_OUT = 2;
    public static final int MODE_MOVE = 3;
    public static final int MODE_DRAG = 4;
    /**
     * Package-private, like fitScale, so that ZoomGestureListener can compare the two values.
     */
    float scale; // 当前缩放比例
    private float pinchRatio; // 缩放比率
    private float baseScale; // 基础缩放比例
    private double lastSpan; // 双指之间的长度
    float fitScale; // 初始显示时的缩放比例

    GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(this.context,
                new ZoomGestureListener(this));
        // MODE_ZOOM_IN draws the width-fitted start image. Touch handling never sets this mode
        // again, so the fit is redone on every draw until the first move.
        mode = MODE_ZOOM_IN;
    }

    /**
     * Distance between the first two pointers; for example, offsets of 30 and 40 give 50.
     */
    private double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Requires that this view was added through the WindowManager of its own context.
     */
    final void dismiss() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.removeView(this);
    }

    /**
     * 绘制自适应居中的图片
     * 
     * @param canvas
     */
    private void drawFitCenter(Canvas canvas) {
        matrix.reset();
        matrix.postScale(scale, scale); // 设置缩放比例
        float currentScaledWidth = bitmap.getWidth() * scale;// 缩放后图片宽度
        float currentScaledHeight = bitmap.getHeight() * scale;// 缩放后图片高度
        float x = 0;
        float y = 0;
        // Centering is decided with the scaled size from the previous draw, which is only updated
        // at the end of this method.
        if (scaledWidth < viewWidth) { // 缩放后图片宽度小于控件宽度则居中显示
            x = (viewWidth - currentScaledWidth) / 2;
        } else {
            // Keeps the pinch focus fixed on screen. With translateX -100, focusX 200 and
            // pinchRatio 1.5, x becomes -250, and the image point that was under x 200 stays
            // there. The result is then clamped so no gap opens at either edge.
            x = translateX * pinchRatio + focusX * (1 - pinchRatio);
            if (x > 0) {
                x = 0;
            } else if (viewWidth - x > currentScaledWidth) {
                x = viewWidth - currentScaledWidth;
            }
        }
        if (scaledHeight < viewHeight) { // 缩放后图片高度小于控件高度则居中显示
            y = (viewHeight - currentScaledHeight) / 2;
        } else {
            y = translateY * pinchRatio + focusY * (1 - pinchRatio);
            if (y > 0) {
                y = 0;
            } else if (viewHeight - y > currentScaledHeight) {
                y = viewHeight - currentScaledHeight;
            }
        }
        matrix.postTranslate(x, y); // 设置偏移量
        translateX = x;
        translateY = y;
        scaledWidth = currentScaledWidth;
        scaledHeight = currentScaledHeight;
        canvas.drawBitmap(bitmap, matrix, null);// 绘制图像
    }

    private boolean isImageTooLarge(int width, int height) {
        int size = DeviceUtils.getMaxBitmapSize(context);
        return size < height || size < width;
    }

    /**
     * 绘制经过平移后的图片
     * 
     * @param canvas
     */
    private void drawPanned(Canvas canvas) {
        matrix.reset();
        // Applies deltas that onTouchEvent has already zeroed wherever they would expose an edge,
        // and adds them to the stored translation.
        float x = translateX + deltaX;
        float y = translateY + deltaY;
        matrix.postScale(scale, scale); // 设置缩放比例
        matrix.postTranslate(x, y);
        translateX = x;
        translateY = y;
        canvas.drawBitmap(bitmap, matrix, null);// 绘制图像
    }

    /**
     * 更新两指之间的焦点
     * 
     * @param event
     *            触摸事件对象
     */
    private void updateMidPoint(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        focusX = (x1 + x2) / 2;
        focusY = (y1 + y2) / 2;
    }

    /**
     * 绘制初始的图片
     * 
     * @param canvas
     */
    private void drawInitial(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        matrix.reset(); // 重置矩阵
        int bitmapWidth = bitmap.getWidth(); // 源图像宽度
        int bitmapHeight = bitmap.getHeight(); // 源图像高度
        // Images larger than the DeviceUtils limit on either side are rejected with a short toast,
        // and the viewer removes itself instead of drawing.
        if (isImageTooLarge(bitmapWidth, bitmapHeight)) {
            ToastUtils.showShortToast(context, "图片过大");
            dismiss();
            return;
        }
        // Both branches scale to the view width and center vertically when the scaled image is
        // shorter than the view. For example, a 1080 x 1920 view and a 2160 x 1000 bitmap give
        // scale 0.5, height 500 and translateY 710.
        if (bitmapWidth > viewWidth) {
            float scale = viewWidth * 1f / bitmapWidth * 1f; // 缩放比例
            matrix.postScale(scale, scale); // 设置缩放比例
            float translateY = (viewHeight - bitmapHeight * scale) > 0 ? (viewHeight - bitmapHeight * scale) / 2 : 0;
            matrix.postTranslate(0, translateY); // 设置偏移量
            this.translateY = translateY;
            baseScale = scale;
            this.scale = scale;
            scaledWidth = bitmapWidth * baseScale;
            scaledHeight = bitmapHeight * baseScale;
            fitScale = baseScale;
        } else {
            // Narrower images are enlarged to the view width, but baseScale stays 1, so a pinch
            // can shrink them back to original size. A 540 x 400 bitmap in a 1080 x 1920 view gets
            // scale 2, height 800, translateY 560, and a zoom limit of 4.
            float scale = viewWidth * 1f / bitmapWidth * 1f;
            float translateY = (viewHeight - bitmapHeight * scale) > 0 ?
                    (viewHeight - bitmapHeight * scale) / 2 : 0;
            translateX = 0;
            this.translateY = translateY;
            this.scale = scale;
            baseScale = 1;
            fitScale = scale;
            matrix.postScale(this.scale, this.scale);
            matrix.postTranslate(0, translateY);
            scaledWidth = bitmapWidth * scale;
            scaledHeight = bitmapHeight * scale;
        }
        canvas.drawBitmap(bitmap, matrix, null);// 绘制图像

    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (mode) {
        case MODE_ZOOM_IN:
            drawInitial(canvas); // 绘制初始的图片
            break;
        case MODE_ZOOM_OUT:
        case MODE_MOVE:
            drawFitCenter(canvas); // 绘制自适应居中的图片
            break;
        case MODE_DRAG:
            drawPanned(canvas); // 绘制经过平移后的图片
            break;
        default:
            canvas.drawBitmap(bitmap, matrix, null);// 绘制图像
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            viewWidth = getWidth(); // 控件宽度
            viewHeight = getHeight(); // 控件高度
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x, y;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() == 2) {
                lastSpan = spacing(event);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // One finger pans. The delta on an axis is dropped whenever it would move the left or
            // top edge past 0, or pull the right or bottom edge inside the view. So an axis where
            // the image is smaller than the view cannot be panned: with translateY 710 and height
            // 500 in a 1920 view, every vertical delta is zeroed.
            if (event.getPointerCount() == 1) {
                x = event.getX();
                y = event.getY();
                if (lastTouchX == -1 && lastTouchY == -1) {
                    lastTouchX = x;
                    lastTouchY = y;
                }
                mode = MODE_DRAG;
                deltaX = x - lastTouchX;
                deltaY = y - lastTouchY;
                if (translateX + deltaX > 0) {
                    deltaX = 0;
                } else if (viewWidth - (translateX + deltaX) > scaledWidth) {
                    deltaX = 0;
                }
                if (translateY + deltaY > 0) {
                    deltaY = 0;
                } else if (viewHeight - (translateY + deltaY) > scaledHeight) {
                    deltaY = 0;
                }
                invalidate(); // 触发onDraw事件
                lastTouchX = x;
                lastTouchY = y;
                break;
            } else if (event.getPointerCount() == 2) {
                updateMidPoint(event);
                double span = spacing(event);
                if (span > lastSpan) {
                    mode = MODE_ZOOM_OUT;
                } else {
                    mode = MODE_MOVE;
                }
                if ((mode == MODE_ZOOM_OUT && scale < baseScale * 4) || (mode == MODE_MOVE && scale > baseScale)) {
                    pinchRatio = (float) (span / lastSpan);
                    scale *= pinchRatio;
                    if (scale > baseScale * 4) {
                        scale = baseScale * 4;
                    } else if (scale < baseScale) {
                        scale = baseScale;
                    }
                    invalidate();
                    lastSpan = span;
                }

            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The pointer count still includes the lifting finger, so this is the two-to-one case,
            // and the remaining finger starts a fresh pan.
            if (event.getPointerCount() == 2) {
                lastTouchX = -1;
                lastTouchY = -1;
            }
            break;
        case MotionEvent.ACTION_UP:
            lastTouchX = -1;
            lastTouchY = -1;
            break;
        }
        // Every event also goes to the gesture detector for tap handling, and the view consumes
        // every touch.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The field is set after the super call, so it ends up as bm even if the superclass goes
        // through setImageDrawable.
        super.setImageBitmap(bm);
        bitmap = bm;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        int bitmapWidth = drawable.getIntrinsicWidth();
        int bitmapHeight = drawable.getIntrinsicHeight();
        // Renders the drawable at its intrinsic size into a new bitmap, using RGB_565 only when
        // the drawable reports itself as opaque.
        Bitmap bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(canvas);
        bitmap = bm;
    }
}

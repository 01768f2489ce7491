/*
 * Draws the scan overlay from CameraManager's framing rectangle: a dark mask outside it, four
 * orange corners and a scan line that steps down by one line width each frame. A redraw is
 * scheduled every 80 ms to drive the animation. The decoding side adds possible result points from
 * another thread. Each draw takes the pending points under a lock, clears them and maps them from
 * landscape preview coordinates onto this view.
 */
package com.elvano.sdk.platform.third.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import com.elvano.sdk.platform.third.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 取景框：框外蒙一层暗色，框上画四个角和上下移动的扫描线，并标出解码时找到的可能结果点。
 */
@SuppressWarnings("deprecation")
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 80L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xffed610f;
    private static final int POINT_COLOR = 0xc0ffbd21;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 解码线程添加，绘制时取走。
     */
    private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    private int scanLineTop;

    public ViewfinderView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no manager or no framing rect, nothing is drawn and no redraw is scheduled, so the
        // animation stays stopped until something else invalidates the view.
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four rectangles cover the areas above, left of, right of and below the frame, leaving
        // the frame itself clear.
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // Each corner is two bars; for a 600 px wide frame, each bar is 60 px long and max(4, 10)
        // = 10 px thick.
        int corner = frame.width() / 10;
        int thick = Math.max(4, corner / 6);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);
        // 扫描线每次下移一个线宽，到底后回到顶部
        scanLineTop = scanLineTop < frame.top || scanLineTop > frame.bottom - 2 * thick ? frame.top + thick : scanLineTop + thick;
        // The line is half a corner thickness tall and sits inside the corner bars on both sides.
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + thick / 2, paint);

        drawPossibleResultPoints(canvas, manager.getCamera(), width, height);
        // Reached only when a frame exists, so drawing continues roughly 12 times a second while
        // one does.
        postInvalidateDelayed(ANIMATION_DELAY);
    }

    /**
     * 结果点是预览帧（横向）中的坐标，竖屏时预览转了 90 度，换算到本视图后画出。
     */
    private void drawPossibleResultPoints(Canvas canvas, Camera camera, int width, int height) {
        List<ResultPoint> points;
        // Copying and clearing under the lock lets the decoding thread keep adding while drawing
        // runs without the lock; each point is drawn on a single frame only.
        synchronized (possibleResultPoints) {
            points = new ArrayList<ResultPoint>(possibleResultPoints);
            possibleResultPoints.clear();
        }
        // The points are cleared even when there is no camera, so they don't pile up.
        if (points.isEmpty() || camera == null) {
            return;
        }
        Camera.Size preview = camera.getParameters().getPreviewSize();
        boolean portrait = width < height;
        paint.setColor(POINT_COLOR);
        for (ResultPoint point : points) {
            // In portrait the preview's y becomes this view's x, reversed: for a 1920x1080 preview
            // on a 1080x2160 view, the point (960, 540) maps to x = (1080 - 540) * 1080 / 1080 =
            // 540 and y = 960 * 2160 / 1920 = 1080, the centre.
            float x = portrait ? (preview.height - point.getY()) * width / preview.height : point.getX() * width / preview.width;
            float y = portrait ? point.getX() * height / preview.width : point.getY() * height / preview.height;
            canvas.drawCircle(x, y, 6.0f, paint);
        }
    }

    /**
     * Can be called from any thread; it shares the lock with the draw.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }
}

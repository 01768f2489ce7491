/*
 * Animates a loading arc. A looping ValueAnimator writes its 0 to 1 fraction into animValue and
 * invalidates the view. onDraw then cuts the matching piece of the measured circle into dst and
 * strokes it. Detaching the view cancels the animator, and attaching it starts the animator again.
 */
package com.mellerel.framework.constant.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

/**
 * ================================================
 * =========== 指示器
 * ================================================
 */

public class PathView extends View {

    private Paint   paint;
    private Path    path;//当前存储路径
    private Path    dst;//要绘制的路径
    private PathMeasure pathMeasure;
    float length;
    /**
     * Holds the animator fraction in [0, 1]; the update listener sets it and onDraw reads it.
     */
    float animValue;
    private ValueAnimator valueAnimator;

    /**
     * Draws a 7dp-radius circle centred in a 20dp box but strokes only a moving arc of it. The
     * animation starts on construction, takes one second per cycle and repeats while the view is attached.
     */
    public PathView(Context context) {
        super(context);

        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);;
        paint.setColor(0xFFF5A623);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // 初始化Path
        path = new Path();
        dst = new Path();

        path.addCircle(LayoutUtils.dip2px(context, 10), LayoutUtils.dip2px(context, 10), LayoutUtils.dip2px(context, 7), Path.Direction.CW);
        // 初始化PathMeasure
        pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, true);

        length = pathMeasure.getLength();

        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is false after onDetachedFromWindow cancelled the animator; for the first attach,
        // the constructor has already started it.
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        valueAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getSegment appends to dst, so without this reset the arcs of earlier frames would stay
        // drawn.
        dst.reset();
 
        // getSegment below is told to start with a move, so this zero-length line at the origin is
        // never joined to the arc.
        dst.lineTo(0,0);
        float end = (float) (length * animValue);
        // The arc length is (0.5 - |v - 0.5|) × length, so the head leads and the tail then
        // catches up. For example, v = 0.25 gives start 0 and end 0.25L, v = 0.5 gives 0 to 0.5L,
        // v = 0.75 gives 0.5L to 0.75L, and v = 1 collapses at L.
        float start = (float) (end - ((0.5 - Math.abs(animValue - 0.5)) * length));
        pathMeasure.getSegment(start, end, dst, true);

        canvas.drawPath(dst, paint);
    }
}

/*
 * Draws one anti-aliased red dot that setPosition moves between the left and right ends of a strip
 * count pixels wide. setShown hides the dot while keeping its layout space.
 */
package com.elvano.sdk.platform.module.notice.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 小圆点指示视图
 * 
 *
 */
public class DotIndicatorView extends View {
    private int centerX; // 圆心x坐标
    private int centerY; // 圆心y坐标
    private int radius; // 半径
    private int count; // 总宽度
    private Paint paint; // 画笔

    public static final int ACTIVE_STATE = 1; // 激活状态
    public static final int INACTIVE_STATE = 2; // 未激活状态

    public DotIndicatorView(Context context, int count, int radius, int dismissDistance) {
        super(context);
        this.radius = radius;
        this.count = count;
        // Until setPosition is called, the dot's center sits dismissDistance in from the right and
        // dismissDistance down from the top.
        this.centerX = this.count - dismissDistance;
        this.centerY = dismissDistance;
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true); // 抗锯齿
    }

    public void setPosition(int position) {
        // Any value other than ACTIVE_STATE puts the dot at the right. With count 40 and radius 5,
        // the center is at 5 or at 35.
        if (ACTIVE_STATE == position) {
            centerX = radius;
        } else {
            centerX = count - radius;
        }
        invalidate();
    }

    public void setShown(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}

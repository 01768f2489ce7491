/*
 * A borderless white rectangle with corners of screen width * 8 / 600, for example 16 px on a 1200
 * px wide screen.
 */
package com.elvano.sdk.platform.common.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class RoundWhiteDrawable extends GradientDrawable {

    public RoundWhiteDrawable(Context context) {
        this.setColor(0xFFFFFFFF);// 设置背景色白色
        this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
        this.setCornerRadius(DisplayUtil.getScreenWidth(context) * 8 / 600);
    }
}

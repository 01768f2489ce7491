/*
 * A white rectangle with a 1 px light-grey border whose corner radius scales with screen width:
 * 1200 * 8 / 600 gives 16 px corners.
 */
package com.elvano.sdk.platform.common.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class CardDrawable extends GradientDrawable {

    public CardDrawable(Context context) {
        this.setColor(0xFFFFFFFF);// 设置背景色白色
        this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
        this.setCornerRadius(DisplayUtil.getScreenWidth(context) * 8 / 600);
        this.setStroke(1, 0xFFD3D3D3);
    }
}

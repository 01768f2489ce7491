/*
 * A white rectangle with a 1 px light-grey border and rounded corners sized with
 * DisplayUtil.dpToPx from 4.
 */
package com.elvano.sdk.platform.common.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class WhiteRoundDrawable extends GradientDrawable {

	public WhiteRoundDrawable(Context context) {
		this.setColor(0xFFFFFFFF);// 设置背景色白色
		this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
		int topLeftRadius = DisplayUtil.dpToPx(context, 4.0F);
		int bottomLeftRadius = DisplayUtil.dpToPx(context, 4.0F);
		// All eight radii get the same value, so every corner rounds equally.
		this.setCornerRadii(new float[] { topLeftRadius, topLeftRadius,
				topLeftRadius, topLeftRadius, bottomLeftRadius,
				bottomLeftRadius, bottomLeftRadius, bottomLeftRadius });
		this.setStroke(1, 0xFFCDCCCE);

	}
}

/*
 * A transparent rectangle, so only its light-grey outline shows. The corner radius and stroke
 * width come from DisplayUtil.dpToPx with 3 and 1.
 */
package com.elvano.sdk.platform.common.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class RoundedStrokeDrawable extends GradientDrawable {

	public RoundedStrokeDrawable(Context context) {
		this.setColor(0x00000000);// 设置背景色透明
		this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
		
		this.setCornerRadius(DisplayUtil.dpToPx(context, 3.0F));
		this.setStroke(DisplayUtil.dpToPx(context, 1.0F), 0xFFDCDEE3);

	}
}

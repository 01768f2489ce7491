/*
 * Builds rounded-rectangle GradientDrawables through many constructors: a uniform radius,
 * caller-given per-corner radii, an optional stroke, or only the bottom-left or the bottom-right
 * corner rounded. Constructors that take a Context but no radius derive it from the screen width.
 * Overloads that take a stroke width but no stroke color use 0xFFCDCCCE.
 */
package com.elvano.sdk.platform.common.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class RoundDrawable extends GradientDrawable {


	/**
	 * Only the radius is set here; shape and fill keep the GradientDrawable defaults.
	 */
	public RoundDrawable(int cornerRadius){
		this.setCornerRadius(cornerRadius);
	}

	public RoundDrawable(int color, int cornerRadius) {
		this.setColor(color);
		this.setShape(GradientDrawable.RECTANGLE);
		this.setCornerRadius(cornerRadius);

	}

	public RoundDrawable(int cornerRadius, int strokeWidth, int strokeColor){
		this.setShape(GradientDrawable.RECTANGLE);
		this.setCornerRadius(cornerRadius);
		this.setStroke(strokeWidth,strokeColor);
	}

	public RoundDrawable(int color, float[] cornerRadius){
		this.setColor(color);
		this.setShape(GradientDrawable.RECTANGLE);
		this.setCornerRadii(cornerRadius);
	}

	public RoundDrawable(Context context, int color) {
		// The radius is screen width * 8 / 625 with integer division; for example, 1250 px gives
		// 16.
		this(context,color, DisplayUtil.getScreenWidth(context)*8/625);
	}
	
	public RoundDrawable(Context context, int color, boolean isLeft) {
		// Uses the same screen-based radius, but rounds just one bottom corner.
		this(context,color, DisplayUtil.getScreenWidth(context)*8/625,isLeft);
	}
	
	public RoundDrawable(Context context, int color,int cornerRadius,boolean isLeft) {
		super();
		
		this.setColor(color);// 设置背景色
		this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
		int topLeftRadius = cornerRadius;
		// Radii come in x/y pairs ordered top-left, top-right, bottom-right, bottom-left, so
		// indices 6 and 7 round the bottom-left corner and indices 4 and 5 round the bottom-right.
		float corners[] = {0,0,0,0,0,0,0,0};
		// 只给左下角或右下角设置圆角
		if(isLeft){
			corners[6] = topLeftRadius;
			corners[7] = topLeftRadius;
		}else{
			corners[4] = topLeftRadius;
			corners[5] = topLeftRadius;
		}
		this.setCornerRadii(corners);
	}
	
	public RoundDrawable(Context context, int color, int cornerRadius) {
		super();
		this.setColor(color);// 设置背景色
		this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
		this.setCornerRadius(cornerRadius);

	}
	/**
	 * In this overload the stroke color is fixed at 0xFFCDCCCE.
	 */
	public RoundDrawable(Context context, int color, int cornerRadiu, int strokeWidth) {
		super();

		this.setColor(color);// 设置背景色
		this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
		this.setCornerRadius(cornerRadiu);
		this.setStroke(strokeWidth,0xFFCDCCCE);

	}
	public RoundDrawable(Context context, int color, int cornerRadiu, int strokeWidth,int strokeColor) {
		super();

		this.setColor(color);// 设置背景色
		this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
		this.setCornerRadius(cornerRadiu);
		this.setStroke(strokeWidth,strokeColor);

	}
	/**
	 * Rounds a single bottom corner as above, then adds a stroke in the fixed grey.
	 */
	public RoundDrawable(Context context, int color, int cornerRadius, boolean isLeft, int strokeWidth) {
		super();
		
		this.setColor(color);// 设置背景色
		this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
		int topLeftRadius = cornerRadius;
		float corners[] = {0,0,0,0,0,0,0,0};
		if(isLeft){
			corners[6] = topLeftRadius;
			corners[7] = topLeftRadius;
		}else{
			corners[4] = topLeftRadius;
			corners[5] = topLeftRadius;
		}
		this.setCornerRadii(corners);
		this.setStroke(strokeWidth,0xFFCDCCCE);
		
	}
	/**
	 * Matches the previous constructor, except the caller supplies the stroke color.
	 */
	public RoundDrawable(Context context, int color, int cornerRadius, boolean isLeft, int strokeWidth,int strokeColor) {
		super();
		
		this.setColor(color);// 设置背景色
		this.setShape(GradientDrawable.RECTANGLE);// 设置形状为矩形
		int topLeftRadius = cornerRadius;
		float corners[] = {0,0,0,0,0,0,0,0};
		if(isLeft){
			corners[6] = topLeftRadius;
			corners[7] = topLeftRadius;
		}else{
			corners[4] = topLeftRadius;
			corners[5] = topLeftRadius;
		}
		this.setCornerRadii(corners);
		this.setStroke(strokeWidth,strokeColor);
		
	}
}

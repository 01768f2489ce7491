/*
 * Static helpers that size and style the dialog views. getLayoutWidth computes five sixths of the
 * screen's shorter side once and caches it in sLayoutWidth. Both rounded-background helpers derive
 * their corner radius from that width. getSelector combines getDrawableExt backgrounds into a
 * pressed/normal state list, and setAnimation builds an endless linear spin.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.io.IOException;
import java.io.InputStream;

/**@func 创建视图管理工具 */
public final class ViewTools {
	/**
	 * 获取背景图片资源
	 * @param context
	 * @param name 在assets下的图片路径
	 * @return
	 */
	public static Drawable getDrawable(Context context, String name) {
		// Reads an image from the assets folder. It returns null if the asset cannot be opened,
		// and it closes the stream in every case.
		Drawable temp = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			temp = Drawable.createFromResourceStream(context.getResources(),
					null, is, name);
		} catch (IOException e) {
			
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return temp;
	}
	
	/**
	 * 获取四角都为圆角的纯色背景
	 * @param context
	 * @param color ARGB值
	 * @return
	 */
	public static GradientDrawable getDrawable(Context context, int color){
		GradientDrawable mGD = new GradientDrawable();
		mGD.setColor(color);
		mGD.setShape(GradientDrawable.RECTANGLE);
		// The radius is 8/600 of the layout width, so a 900-px width gives 12 px.
		int radius = ViewTools.getLayoutWidth(context) * 8 / 600;
		mGD.setCornerRadius(radius);
		return mGD;
	}
	
	/**
	 * 创建视图的背景
	 * @param context
	 * @param color ARGB值
	 * @param cornertype 1：只保留左下角圆角； 2：只保留右下角圆角；其他：下方两个角都是圆角
	 * @return
	 */
	public static GradientDrawable getDrawableExt(Context context, int color, int cornertype) { 
		GradientDrawable mGD = new GradientDrawable(); 
		mGD.setColor(color);  
        
		mGD.setShape(GradientDrawable.RECTANGLE); // 默认值就是RECTANGLE 

		int radius = ViewTools.getLayoutWidth(context) * 8 / 600;
		// The values are x,y pairs clockwise from the top-left corner, so the first four zeros
		// keep both top corners square.
		float[] radii = new float[] { 0, 0, 0, 0, radius, radius, radius, radius };  
		
		if (1 == cornertype) {
			radii[4] = 0; // 右下角X方向
			radii[5] = 0; // 右下角Y方向 
		}
		else if (2 == cornertype) {
			radii[6] = 0;  // 左下角X方向
			radii[7] = 0; // 左下角Y方向 
		}
		mGD.setCornerRadii(radii);  
		return mGD; 
	}
	
	/**
	 * 获取布局的宽，首次计算后缓存
	 * @param context
	 * @return
	 */
	public static int getLayoutWidth(Context context){
		// Only the first call reads the display. Later calls ignore context and return the cache.
		// For 1080x1920 the shorter side is 1080, which times 5/6 gives 900.
		if(sLayoutWidth <= 0) {
			DisplayMetrics metric = context.getResources().getDisplayMetrics();
			int mLayoutWidth = metric.widthPixels > metric.heightPixels? metric.heightPixels : metric.widthPixels;
			sLayoutWidth = mLayoutWidth * 5 / 6;
		}
		return sLayoutWidth;
	}
	
	/** @func 点击效果 */
	public static StateListDrawable getSelector(Context context, int cornertype) {
		StateListDrawable selector = new StateListDrawable();
		
		// A StateListDrawable picks the first state that matches, and the empty set matches
		// everything. The pressed entry must therefore come before it.
		selector.addState(new int[]{android.R.attr.state_pressed},
				ViewTools.getDrawableExt(context, 0xFF888888, cornertype));
		selector.addState(new int[]{},
				ViewTools.getDrawableExt(context, 0xFFFFFFFF, cornertype));
		selector.addState(new int[]{ android.R.attr.state_enabled },  
				ViewTools.getDrawableExt(context, 0xFFFFFFFF, cornertype));
		
		return selector;
	}
	
	/**@func 设置动画效果 */
	public static AnimationSet setAnimation(Context context) {
		AnimationSet set = new AnimationSet(true);
		Animation shakeAnimation = new RotateAnimation (0.0f, 360.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		set.setInterpolator(context,
				android.R.anim.linear_interpolator);
		// -1 is Animation.INFINITE, so the view turns once every 400 ms about its own centre
		// without stopping.
		shakeAnimation.setRepeatCount(-1);
		shakeAnimation.setDuration(400);
		set.addAnimation(shakeAnimation);
		
		return set;
	}
	
	/**
	 * 0 means the width has not been computed yet.
	 */
	private static int sLayoutWidth = 0;
}

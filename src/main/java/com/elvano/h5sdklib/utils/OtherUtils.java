/*
 * Builds small UI helpers: drawables loaded from bundled assets or drawn as rounded solid
 * rectangles, a pressed/normal selector, and an endless spinning animation. The corner radius
 * scales with a layout width that is computed once and cached in a static field.
 */
package com.elvano.h5sdklib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.io.IOException;
import java.io.InputStream;

public final class OtherUtils {
	public static Drawable getDrawable(Context context, String state) {
		Drawable drawable = null;
		// Reads from the demo_icon folder of the assets; returns null when the asset cannot be
		// opened.
		String file = "demo_icon/" + state;
		try (InputStream is = context.getAssets().open(file)) {
			drawable = Drawable.createFromResourceStream(context.getResources(), null, is, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static GradientDrawable getDrawable(Context context, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setShape(GradientDrawable.RECTANGLE);
		// Integer arithmetic: a cached width of 900 gives 8*900/600 = 12 pixels.
		drawable.setCornerRadius(8 * getLayoutWidth(context) / 600);
		return drawable;
	}

	private static int sLayoutWidth;

	public static int getLayoutWidth(Context context) {
		if (sLayoutWidth <= 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Five sixths of the shorter screen side, e.g. 1080x2340 gives 900. It is cached after
			// the first call, so later display changes are not picked up.
			sLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
		}
		return sLayoutWidth;
	}

	public static StateListDrawable getSelector(Context context) {
		StateListDrawable sld = new StateListDrawable();
		// Pressed must come before the empty state set, because the empty set matches every state
		// and would otherwise win.
		sld.addState(new int[] { android.R.attr.state_pressed }, getDrawable(context, Color.GRAY));
		sld.addState(new int[] {}, getDrawable(context, Color.WHITE));
		sld.addState(new int[] { android.R.attr.state_enabled }, getDrawable(context, Color.WHITE));
		return sld;
	}

	public static AnimationSet setAnimation(Context context) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(context, android.R.anim.linear_interpolator);
		Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// -1 repeats forever; each 400 ms cycle is one full turn around the view's center.
		animation.setRepeatCount(-1);
		animation.setDuration(400);
		animationSet.addAnimation(animation);
		return animationSet;
	}

	public static class onButtonClickListener {
		/**
		 * @param text 对应按钮的 text
		 */
		public void onClick(String text){

		}
	}
}

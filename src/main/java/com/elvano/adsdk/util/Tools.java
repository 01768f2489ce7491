/*
 * Small UI helpers: hiding the soft keyboard, a cached dialog width, building state-dependent
 * drawables, and checking whether a permission rationale should be shown.
 */
package com.elvano.adsdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

public class Tools {
	
	/**
	 * 隐藏键盘
	 * 
	 * @param ctx
	 *            Activity
	 */
	public static void hideKeyboard(Activity ctx) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(ctx.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	
	private static int sLayoutWidth = 0;
	public static int getLayoutWidth(Context ctx) {

		// The width is computed once and then cached as five sixths of the shorter screen side, so
		// a 1080 by 1920 screen gives 900 in either orientation.
		if (sLayoutWidth <= 0) {
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();

			int width = dm.widthPixels;
			int heigth = dm.heightPixels;
			sLayoutWidth = Math.min(width, heigth) * 5 / 6;
		}

		return sLayoutWidth;
	}
	public static StateListDrawable newSelector(Drawable normal, Drawable pressed) {
		return newSelector(normal, pressed, null, null);
	}
	private static StateListDrawable newSelector(Drawable normal, Drawable pressed, Drawable focused, Drawable unable) {
		// Specific states are added first because StateListDrawable uses the first matching entry;
		// the empty state set matches any state, so it serves as the fallback.
		StateListDrawable sld = new StateListDrawable();

		if (focused != null) {
			sld.addState(new int[] { android.R.attr.state_focused }, focused);
		}
		if (pressed != null) {
			sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (unable != null) {
			sld.addState(new int[] { android.R.attr.state_selected }, unable);
		}

		if (normal != null) {
			sld.addState(new int[] {}, normal);
			sld.addState(new int[] { android.R.attr.state_enabled }, normal);
		}

		return sld;
	}
	
	 /**
	  * Returns true only when the user has denied the permission before without choosing not to be
	  * asked again.
	  */
	 public static boolean checkShow(Activity ca,String str){
	        //是否已拒绝过，返回true&&未勾选不在提醒，才返回true
	        return ActivityCompat.shouldShowRequestPermissionRationale(ca,str);
	    }
	 

}

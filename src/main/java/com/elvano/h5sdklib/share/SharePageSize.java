/*
 * Converts positions and sizes from a fixed design canvas of 728×1330 (portrait) or 1330×728
 * (landscape) into pixels for the current screen. init reads the display size, picks the canvas
 * orientation, and shrinks one screen dimension so the usable area keeps the canvas's aspect
 * ratio. Each getter passes design coordinates through calculatePx, which scales x by width and y
 * by height. All state is static and shared, so init must run before any getter, or every result
 * is 0.
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * @Description:计算分享页面大小以及分享按钮分享框属性
 */
public class SharePageSize
{
	// 当前手机的分辨率，init时按设计稿比例修正
	public static  float screenWidthPx=0;
	/**
	 * After init this can be smaller than the real screen height, since it is trimmed to the
	 * canvas aspect ratio.
	 */
	public static  float screenhightPx=0;
	// 设计稿的宽高，像素
	public static  float DESIGN_WIDTH_PX=728;
	/**
	 * init swaps these two values for landscape, which also flips the branches in the getters
	 * below.
	 */
	public static  float DESIGN_HIGHT_PX=1330;

	//分享页面的大小，按设计稿比例换算到当前机器
	public static Point getSharePageSize(Activity activity)
	{
		//默认竖屏
		if (DESIGN_WIDTH_PX>=DESIGN_HIGHT_PX)
		{
			// Landscape panel is 600×560 design units, portrait 560×600.
			return calculatePx(600,560);//计算SharePage在当前机器的像素长度和宽度
		}
		else
		{
			return calculatePx(560,600);//计算SharePage在当前机器的像素长度和宽度
		}
	}

	public static  Point getSharePageMargin(Activity activity)
	{
		//默认竖屏
		if (DESIGN_WIDTH_PX>=DESIGN_HIGHT_PX)
		{
			return calculatePx(367,84);//计算SharePage在当前机器的margin
		}
		else
		{
			return calculatePx(64,385);//计算SharePage在当前机器的margin
		}
	}

	//关闭按钮相对于SharePage的margin
	public static  Point getShareCloseMargin(Activity activity)
	{
		return calculatePx(258,442);
	}
	//"分享到"在当前机器的margin
	public static Point getShareTopicMargin(Activity activity)
	{
		return calculatePx(34,35);//分享到
	}
	//"分享到"在当前机器的size
	public static Point getShareTopicSize(Activity activity)
	{
		return calculatePx(100,36);
	}
	//用于计算图片的topMargin（px）
	public static int getShareMarginTop(Activity activity)
	{
		// Only y is used, so the result is 116 design units of height.
		return calculatePx(116,116).y;
	}
	public static int getShareMarginTopSecondLine(Activity activity)
	{
		return calculatePx(154,154).y;
	}

	//  用于计算每个ShareItem大小
	public static  Point getShareItemSize(Activity activity)
	{
		return calculatePx(142,154);//计算子分享按钮在当前机器的像素长度和宽度
	}
	//imageView相对textView的位置
	public static Point getShareItemImageMargin(Activity activity)
	{
		return calculatePx(31,10);
	}

	//GridView在当前机器的大小
	public static Point getShareGridViewSize(Activity activity)
	{
		if (DESIGN_WIDTH_PX>=DESIGN_HIGHT_PX)
		{
			return calculatePx(568,308);
		}
		else
		{
			return calculatePx(568,308);
		}
	}

	//关闭按钮图片的大小
	public static Point getShareImageSize(Activity activity)
	{
		return calculatePx(80,80);
	}


	public static Point getShareGridViewMargin(Activity activity)
	{
		return calculatePx(0,116);

	}
	// textView的大小
	public static Point getShareTextViewSize(Activity activity)
	{
		return calculatePx(100,24);
	}
	// textView相对于ShareItem的Margin
	public static Point getShareTextViewMargin(Activity activity)
	{
		return calculatePx(21,100);
	}
	//两行情况下，view在x方向的偏移
	public static int getShareTwoIconXMargin(Activity activity)
	{
		// Only x is used: one 142-unit item width, matching getShareItemSize.
		return calculatePx(142,142).x;
	}
	public static int getShareTwoTextViewXMargin(Activity activity)
	{
		return calculatePx(142,142).x;
	}

	/**
	 * 将设计稿中的坐标换算为当前机器的像素
	 */
	private static  Point calculatePx(float x,float y)
	{

		int widthInPx=0;
		int hightInPx=0;
		//自己开发时的宽度像素比例
		widthInPx= (int) (x/DESIGN_WIDTH_PX*screenWidthPx);
		hightInPx=(int) (y/DESIGN_HIGHT_PX*screenhightPx);
		return new Point(widthInPx,hightInPx);
	}
	public  static  void init(Activity activity)
	{
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidthPx = dm.widthPixels;
		screenhightPx=dm.heightPixels;
		//默认竖屏
		if (screenWidthPx>=screenhightPx)
		{
			DESIGN_WIDTH_PX=1330;
			DESIGN_HIGHT_PX=728;
		}
		else
		{
			DESIGN_WIDTH_PX=728;
			DESIGN_HIGHT_PX=1330;
		}
		//SharePage设计时高／宽
		float vit1 = DESIGN_HIGHT_PX / DESIGN_WIDTH_PX;
		//当前屏幕高／宽
		float vit2 = screenhightPx / screenWidthPx;
		// A screen taller than the canvas has its height cut to vit1×width; otherwise its width is
		// cut to height/vit1, so the scaled canvas always fits within the screen.
		if (vit1 < vit2) {
			screenhightPx = vit1 * screenWidthPx;
		} else if (vit1 >= vit2) {
			screenWidthPx = screenhightPx / vit1;
		}
	}
}

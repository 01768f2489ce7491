/*
 * Shows a welcome banner in its own panel window at the top centre of the screen, through one
 * shared instance. show removes any banner still attached, sizes everything from the screen width
 * over a 625-unit base, adds the window and starts a half-second slide-in.
 * TipsAnimationEndListener then schedules TipsSlideOutTask a second later, and that slide-out ends
 * in TipsHideListener removing the window. The package-private fields are the state these helper
 * classes read and write.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.view.WelcomeBanner;
import com.elvano.sdk.platform.config.ConfigManager;

public class TipsManager {

	private static TipsManager instance;

	int screenWidth = 0;
	private int tipsHeight = 0;
	int slideOffset = 0; // 滑动距离

	WindowManager windowManager = null;
	WelcomeBanner tipsView = null;
	RelativeLayout container = null;
	Handler handler;

	private AnimationListener showListener = new TipsAnimationEndListener(this);

	AnimationListener hideListener = new TipsHideListener(this);

	private TipsManager() {
	}

	public static TipsManager getInstance() {
		if (instance == null) {
			instance = new TipsManager();
		}
		return instance;
	}

	private LayoutParams createLayoutParams() {
		LayoutParams windowParams = new LayoutParams();
		// The window is 660/625 of the screen width, so 1250 pixels give 1320;
		// FLAG_LAYOUT_NO_LIMITS lets it extend past the screen edges.
		windowParams.width = (screenWidth * 660) / 625;
		// The extra slideOffset of height keeps the banner inside the window after it slides down.
		windowParams.height = tipsHeight + slideOffset;
		windowParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		return windowParams;
	}

	public void show(Context context, String title, int loginType) {
		// A null context or an SdkActivity is replaced by ConfigManager's context; if that is also
		// null, nothing is shown.
		if (context == null || context instanceof SdkActivity) {
			context = ConfigManager.getInstance().getContext();
		}

		if (context == null) {
			return;
		}

		// 先移除上一次显示的view
		if (windowManager != null && container != null && container.getParent() != null) {
			windowManager.removeView(container);
		}
		screenWidth = DisplayUtil.getScreenWidth(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		container = null;
		tipsHeight = (screenWidth * 104) / 625;
		slideOffset = (screenWidth * 50) / 625;
		Configuration configuration = context.getResources().getConfiguration();
		// At 1250 pixels wide, slideOffset is 100 in portrait and 33 otherwise, with tipsHeight
		// 208.
		if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
			slideOffset /= 3;
		}

		// Slides the banner from above its laid-out position down to slideOffset; fillAfter holds
		// it there so the slide-out can start from that point.
		Animation animation = new TranslateAnimation(0, 0, -(screenWidth * 99 / 625), slideOffset);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(showListener);

		tipsView = new WelcomeBanner(context, title, loginType);
		container = new RelativeLayout(context);
		container.addView(tipsView);
		container.setMinimumWidth((screenWidth * 660) / 625);
		LayoutParams params = createLayoutParams();
		try {
			LogUtils.i("show tips");
			windowManager.addView(container, params);
			tipsView.startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

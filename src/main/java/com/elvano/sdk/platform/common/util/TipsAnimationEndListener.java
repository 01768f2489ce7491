/*
 * When the banner's slide-in animation ends, posts a TipsSlideOutTask on the manager's handler to
 * start the slide-out one second later.
 */
package com.elvano.sdk.platform.common.util;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class TipsAnimationEndListener implements AnimationListener {

	final TipsManager manager;

	TipsAnimationEndListener(TipsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		if (manager.handler == null) {
			// Created once, on the thread that runs this animation callback, and then reused by
			// later banners.
			manager.handler = new Handler();
		}
		manager.handler.postDelayed(new TipsSlideOutTask(this), 1000);
	}
}

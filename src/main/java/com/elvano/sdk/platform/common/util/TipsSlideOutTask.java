/*
 * Slides the current banner up over half a second, from slideOffset to screenWidth * 90 / 625
 * above its laid-out position; TipsHideListener then removes its window.
 */
package com.elvano.sdk.platform.common.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TipsSlideOutTask implements Runnable {

	final TipsAnimationEndListener listener;

	TipsSlideOutTask(TipsAnimationEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Animation animation = new TranslateAnimation(0, 0, listener.manager.slideOffset,
				-((listener.manager.screenWidth * 90) / 625));
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(listener.manager.hideListener);
		listener.manager.tipsView.startAnimation(animation);
	}
}

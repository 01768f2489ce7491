/*
 * Once the slide-out animation ends, removes the banner's container from its window and clears the
 * manager's reference to it.
 */
package com.elvano.sdk.platform.common.util;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class TipsHideListener implements AnimationListener {

	final TipsManager manager;

	TipsHideListener(TipsManager manager) {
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

		// A null parent means the container is already detached, so nothing is removed; removal
		// errors are printed, not thrown.
		if (manager.windowManager != null && manager.container != null && manager.container.getParent() != null) {
			try {
				manager.windowManager.removeViewImmediate(manager.container);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even when removal fails, so the next show does not try to remove it again.
		manager.container = null;
	}
}

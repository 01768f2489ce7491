package com.elvano.sdk.platform.module.toolbar;

import android.view.animation.Animation;

/**
 * Ends the ball's shake. When the animation finishes, it restores the icon size that
 * updateImageLayout widened before starting the shake. Start and repeat events are ignored.
 */
class ToolBarShakeListener implements Animation.AnimationListener {
    final ToolBar toolBar;

    ToolBarShakeListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toolBar.mImageLayout.resetSize();
    }
}

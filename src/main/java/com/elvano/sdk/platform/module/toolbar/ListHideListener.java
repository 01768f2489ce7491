/*
 * Listener for the menu list's collapse animation. It marks the ToolBar as animating while the
 * animation runs, then sets the list to GONE and clears the flag when the animation ends.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.view.View;
import android.view.animation.Animation;

class ListHideListener implements Animation.AnimationListener {
    final ToolBar toolBar;

    ListHideListener(ToolBar toolbar) {
        toolBar = toolbar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        toolBar.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The list is hidden only after the animation ends, so the collapse stays visible until it
        // finishes.
        toolBar.mListLayout.setVisibility(View.GONE);
        toolBar.animating = false;
    }
}

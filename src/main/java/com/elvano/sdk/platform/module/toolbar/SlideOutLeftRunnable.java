/*
 * Slides the toolbar image left in 10 ms frames until half of it is off screen, then switches it
 * to its pressed image state.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.util.Log;

class SlideOutLeftRunnable implements Runnable {

    final ToolBarSlideHandler handler;

    SlideOutLeftRunnable(ToolBarSlideHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Log.d("test", "mLeftHideRunnable:" + handler.layoutParams.x + "|" + -handler.imageWidth / 2);
        // The target is -imageWidth / 2, e.g. -40 for an 80 px image; any overshoot is clamped
        // back to it.
        if (handler.layoutParams.x >= -handler.imageWidth / 2) {
            handler.layoutParams.x -= handler.stepSize;
            handler.toolBar.updateImageLayout();
            handler.postDelayed(this, 10);
        } else {
            handler.layoutParams.x = -handler.imageWidth / 2;
            handler.toolBar.updateImageLayout();
            handler.toolBar.setImagePressed();
        }
    }

}

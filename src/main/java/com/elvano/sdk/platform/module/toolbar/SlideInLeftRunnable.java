/*
 * Moves the toolbar image left until it rests against the left screen edge. It reposts itself on
 * the shared ToolBarSlideHandler every 10 ms and subtracts stepSize from layoutParams.x on each
 * frame. When it stops, it saves the final position if toolbar memory is on.
 */
package com.elvano.sdk.platform.module.toolbar;

import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;

class SlideInLeftRunnable implements Runnable {

    final ToolBarSlideHandler handler;

    SlideInLeftRunnable(ToolBarSlideHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Steps continue while x is at or right of 0, so the last step overshoots; e.g. x 25 with
        // stepSize 10 goes 15, 5, -5, and the next frame clamps it to 0.
        if (handler.layoutParams.x >= 0) {
            handler.layoutParams.x -= handler.stepSize;
            handler.toolBar.updateImageLayout();
            handler.postDelayed(this, 10);
        } else {
            handler.layoutParams.x = 0;
            handler.toolBar.updateImageLayout();
            if (handler.toolBar != null
                    && handler.toolBar.getContext() != null) {
                if (ConfigManager.getInstance().getGameConfig() != null) {
                    if (ConfigManager.getInstance().getGameConfig()
                            .isToolbarMemory()) {
                        PreferenceUtils.putInt3(
                                handler.toolBar.getContext(), "toolbar_x",
                                handler.layoutParams.x);
                        PreferenceUtils.putInt3(
                                handler.toolBar.getContext(), "toolbar_y",
                                handler.layoutParams.y);
                    }
                }
            }
        }
    }
}

/*
 * Moves the toolbar image right until its right edge meets the screen edge. It reposts itself on
 * ToolBarSlideHandler every 10 ms and adds stepSize to layoutParams.x on each frame. When it
 * stops, it stores the final position if toolbar memory is enabled.
 */
package com.elvano.sdk.platform.module.toolbar;

import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;

class SlideInRightRunnable implements Runnable {

    final ToolBarSlideHandler handler;

    SlideInRightRunnable(ToolBarSlideHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The target is screenWidth minus imageWidth, e.g. 1080 - 80 = 1000; x keeps growing while
        // it is at or below that, then is clamped back to 1000.
        if (handler.layoutParams.x <= handler.screenWidth - handler.imageWidth) {
            handler.layoutParams.x += handler.stepSize;
            handler.toolBar.updateImageLayout();
            handler.postDelayed(this, 10);
        } else {
            handler.layoutParams.x = handler.screenWidth - handler.imageWidth;
            handler.toolBar.updateImageLayout();

            if (handler.toolBar != null)
            {
                if (handler.toolBar.getContext() != null)
                {
                    if (ConfigManager.getInstance().getGameConfig() != null)
                    {
                        if (ConfigManager.getInstance().getGameConfig().isToolbarMemory())
                        {
                            PreferenceUtils.putInt3(handler.toolBar.getContext(), "toolbar_x", handler.layoutParams.x);
                            PreferenceUtils.putInt3(handler.toolBar.getContext(), "toolbar_y", handler.layoutParams.y);
                        }
                    }
                }
            }
        }
    }
}

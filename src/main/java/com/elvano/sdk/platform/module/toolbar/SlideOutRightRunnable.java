/*
 * Mirrors the left slide-out: moves the image right in 10 ms frames until only half stays visible,
 * using the updateImageLayout(1) overload.
 */
package com.elvano.sdk.platform.module.toolbar;

class SlideOutRightRunnable implements Runnable {

    final ToolBarSlideHandler handler;

    SlideOutRightRunnable(ToolBarSlideHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The target is screenWidth - imageWidth / 2, e.g. 1080 - 40 = 1040.
        if (handler.layoutParams.x <= handler.screenWidth - handler.imageWidth / 2) {
            handler.layoutParams.x += handler.stepSize;
            handler.toolBar.updateImageLayout(1);
            handler.postDelayed(this, 10);
        } else {
            handler.layoutParams.x = handler.screenWidth - handler.imageWidth / 2;
            handler.toolBar.updateImageLayout(1);
            handler.toolBar.setImagePressed();
        }
    }
}

/*
 * Drives the toolbar's frame-by-frame slides and its auto-hide timer on the thread that creates
 * it. The four slide runnables share this handler's imageWidth, stepSize, screenWidth and
 * layoutParams, and repost themselves here every 10 ms. A delayed message triggers the hide, which
 * slides the toolbar half off the nearer edge.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public class ToolBarSlideHandler extends Handler {

    private final int frameDelay = 10;
    int imageWidth;
    int stepSize;
    int screenWidth;
    WindowManager.LayoutParams layoutParams;
    ToolBar toolBar;

    ToolBarSlideHandler(ToolBar toolBar, int imageWidth, int stepSize) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be built on a thread that has one.
        super();
        this.toolBar = toolBar;
        layoutParams = this.toolBar.getImageParms();
        this.imageWidth = imageWidth;
        this.stepSize = stepSize;
    }

    private Runnable slideOutLeftRunnable = new SlideOutLeftRunnable(this);

    void startSlideOutLeft() {
        postDelayed(slideOutLeftRunnable, frameDelay);
    }

    void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private Runnable slideOutRightRunnable = new SlideOutRightRunnable(this);

    void startSlideOutRight() {
        postDelayed(slideOutRightRunnable, frameDelay);
    }

    void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    private Runnable slideInLeftRunnable = new SlideInLeftRunnable(this);

    void startSlideInLeft() {
        // Cancels the opposite slide-in so two runnables don't move x in turn.
        removeCallbacks(slideInRightRunnable);
        postDelayed(slideInLeftRunnable, frameDelay);
    }

    private Runnable slideInRightRunnable = new SlideInRightRunnable(this);

    void startSlideInRight() {
        removeCallbacks(slideInLeftRunnable);
        postDelayed(slideInRightRunnable, frameDelay);
    }

    public void stopSlide() {
        cancelAutoHide();
        removeCallbacks(slideOutLeftRunnable);
        removeCallbacks(slideOutRightRunnable);
        removeCallbacks(slideInLeftRunnable);
        removeCallbacks(slideInRightRunnable);
    }

    public void scheduleAutoHide() {
        cancelAutoHide();
        // Restarts the countdown: each call pushes the hide 5000 ms past the latest call.
        sendEmptyMessageDelayed(0x01, 5000);
    }

    public void cancelAutoHide() {
        removeMessages(0x01);
    }

    /**
     * Every message is treated as the hide trigger; the shown code sends only what 0x01.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (toolBar.isListShown()) {
            toolBar.showOrHide();
        }

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen, which the half-hidden
        // positions need.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        if (layoutParams.x <= screenWidth / 2) {
            startSlideOutLeft();
        } else {
            startSlideOutRight();
        }
    }
}

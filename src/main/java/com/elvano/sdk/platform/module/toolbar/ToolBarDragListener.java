/*
 * Moves the floating toolbar with the finger and handles taps on it. onDown stores where inside
 * the toolbar the finger landed. onScroll places the toolbar so that point stays under the finger
 * and reports the toolbar's centre to FloatManager. snapToEdge later uses the last raw position
 * from onScroll to slide the toolbar to the nearer side.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

class ToolBarDragListener implements GestureDetector.OnGestureListener {

    /**
     * 触摸点相对于 Toolbar 左上角的水平距离
     */
    int downX;

    /**
     * 触摸点相对于 Toolbar 左上角的垂直距离
     */
    int downY;

    /**
     * 触摸点相对于屏幕左上角的水平距离
     */
    int rawX;

    /**
     * 触摸点相对于屏幕左上角的垂直距离
     */
    int rawY;

    final ToolBar toolBar;

    ToolBarDragListener(ToolBar toolBar) {
        this.toolBar = toolBar;
        // -1 marks that no scroll has happened yet; snapToEdge returns early while it holds.
        rawX = rawY = -1;
    }

    public boolean onDown(MotionEvent event) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The toolbar cannot be dragged while the menu list is open.
        if (toolBar.mListLayout.isShown()) {
            return false;
        }

        rawX = (int) e2.getRawX();
        rawY = (int) e2.getRawY();

        // Subtracting the down offset keeps the grab point fixed: a finger at raw 500 with downX
        // 30 gives x 470. y is clamped to the screen, while x is left free.
        toolBar.mLayoutParams.x = rawX - downX;
        toolBar.mLayoutParams.y = rawY - downY;

        if (toolBar.mLayoutParams.y < 0) {
            toolBar.mLayoutParams.y = 0;
        } else if (toolBar.mLayoutParams.y > toolBar.mScreenHeight - toolBar.mToolbarHeight) {
            toolBar.mLayoutParams.y = toolBar.mScreenHeight - toolBar.mToolbarHeight;
        }

        toolBar.updateImageLayout();

        FloatManager.getInstance().updateHoverState(toolBar.mContext,
                toolBar.mLayoutParams.x + toolBar.mImageLayout.getWidth() / 2,
                toolBar.mLayoutParams.y + toolBar.mImageLayout.getHeight() / 2);

        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        // Before toggling, x is pulled back into 0..screenWidth - toolbarHeight.
        if (toolBar.mLayoutParams.x < 0) {
            toolBar.mLayoutParams.x = 0;
        } else if (toolBar.mLayoutParams.x > toolBar.mScreenWidth - toolBar.mToolbarHeight) {
            toolBar.mLayoutParams.x = toolBar.mScreenWidth - toolBar.mToolbarHeight;
        }
        toolBar.updateImageLayout();
        if (!toolBar.animating) {
            toolBar.showOrHide();
        }
        return true;
    }

    public void snapToEdge() {
        // 自动贴边处理
        toolBar.sendHideMessage();

        if (rawX < 0) {
            return;
        }

        // The toolbar is already flush against one edge, so no slide is started.
        if (toolBar.mLayoutParams.x == 0 || toolBar.mLayoutParams.x == toolBar.mScreenWidth - toolBar.mToolbarHeight) {
            return;
        }

        toolBar.mLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // The finger's side decides the direction: with screenWidth 1080, rawX 540 slides left and
        // 541 slides right.
        if (rawX <= toolBar.mScreenWidth / 2) {
            toolBar.mToolbarHandler.startSlideInLeft();
        } else {
            toolBar.mToolbarHandler.startSlideInRight();
        }

        toolBar.destroyY = rawY;
        toolBar.destroyX = rawX <= toolBar.mScreenWidth / 2 ? 0 : toolBar.mScreenWidth;

        FloatManager.getInstance().hide();
    }

}

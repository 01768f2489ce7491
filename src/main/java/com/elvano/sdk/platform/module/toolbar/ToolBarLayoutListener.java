/*
 * Re-measures the usable screen width whenever the toolbar's view tree lays out. A changed width
 * is pushed into the toolbar and its slide handler before the toolbar is laid out again.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;

//监听页面大小改变
class ToolBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ToolBar toolBar;

    ToolBarLayoutListener(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onGlobalLayout() {
        LogUtils.d("onGlobalLayout");
        // Runs only for a shown toolbar in an Activity, on a device reported to have a navigation
        // bar, and not when the game config orientation is 1.
        if (toolBar.isShown()) {
            if (toolBar.mContext != null && toolBar.mContext instanceof Activity) {
                if (toolBar.checkDeviceHasNavigationBar(toolBar.mContext)) {
                    GameConfig gameConfig = ConfigManager.getInstance().getGameConfig();
                    if (gameConfig != null && 1 == gameConfig.getOrientation()) {
                        return;
                    }
                    Rect r = new Rect();
                    ((Activity) toolBar.mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    LogUtils.d(r.right + ", " + r.left);
                    // Takes the width of the visible frame, e.g. right 2160 minus left 0 gives
                    // 2160; an unchanged width leads to no update.
                    int widthDiff = Math.abs(r.right - r.left);
                    if (widthDiff != toolBar.mScreenWidth) {
                        toolBar.mScreenWidth = widthDiff;
                        LogUtils.d("mScreenWidth: " + toolBar.mScreenWidth);
                        if (toolBar.mToolbarHandler != null) {
                            toolBar.mToolbarHandler.setScreenWidth(toolBar.mScreenWidth);
                        }
                        toolBar.updateLayout(toolBar.mContext);
                    }
                }
            }
        }
    }
}

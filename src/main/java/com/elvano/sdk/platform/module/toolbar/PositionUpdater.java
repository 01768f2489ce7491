/*
 * Copies floatView's content size and position into FloatManager's hit-test fields. show posts it,
 * so it runs once the view is attached.
 */
package com.elvano.sdk.platform.module.toolbar;

class PositionUpdater implements Runnable {
    final FloatManager manager;

    PositionUpdater(FloatManager mgr) {
        manager = mgr;
    }

    @Override
    public void run() {
        // 更新控件的位置
        manager.viewWidth = manager.floatView.getContentWidth();
        manager.viewHeight = manager.floatView.getContentHeight();

        manager.viewLeft = manager.floatView.getContentX();
        manager.viewTop = manager.floatView.getContentY();
    }
}

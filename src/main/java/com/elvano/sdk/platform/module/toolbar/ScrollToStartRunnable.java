/*
 * Sets the scroller's target x back to 0, then requests a layout so the list settles at its start.
 */
package com.elvano.sdk.platform.module.toolbar;

class ScrollToStartRunnable implements Runnable {
    final HorizontalListView listView;

    ScrollToStartRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // 滚动回起始位置并重新请求布局
        listView.scroller.setFinalX(0);
        listView.requestLayout();
    }
}

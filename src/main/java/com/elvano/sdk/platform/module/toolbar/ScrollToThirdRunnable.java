/*
 * Sets the scroller's target x to a third of the list's layout-params width, then requests a
 * layout.
 */
package com.elvano.sdk.platform.module.toolbar;

class ScrollToThirdRunnable implements Runnable {
    final HorizontalListView listView;

    ScrollToThirdRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // 滑动到控件宽度的1/3
        listView.scroller.setFinalX(listView.getLayoutParams().width / 3);
        listView.requestLayout();
    }
}

/*
 * Requests a new layout pass on the given HorizontalListView each time it runs.
 */
package com.elvano.sdk.platform.module.toolbar;

class LayoutRequestRunnable implements Runnable {
    final HorizontalListView listView;

    LayoutRequestRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}

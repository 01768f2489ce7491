/*
 * Passes adapter notifications on to HorizontalListView. A change sets its dataChanged flag while
 * holding the view's own lock, and an invalidation resets the view. Both cases then redraw the
 * view and lay it out again.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    ListDataObserver(HorizontalListView hor) {
        listView = hor;
    }

    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}

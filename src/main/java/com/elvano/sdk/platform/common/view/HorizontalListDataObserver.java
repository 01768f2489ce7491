/*
 * Reacts to adapter data events for the horizontal list: a change sets its dataChanged flag under
 * the list's lock, an invalidation resets the list, and both cases redraw and relayout.
 */
package com.elvano.sdk.platform.common.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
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

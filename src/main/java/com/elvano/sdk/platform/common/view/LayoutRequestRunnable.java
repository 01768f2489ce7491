/*
 * Runnable whose only job is to ask the horizontal list view to redo its layout.
 */
package com.elvano.sdk.platform.common.view;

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

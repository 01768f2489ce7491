/*
 * Requests the next page when list scrolling settles with the last row, normally the footer, in
 * view. This happens only if a listener is set, the adapter expects more, and the shared flag
 * allows it. The offset passed is the adapter's loaded count.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {

	final NoticeRefreshLayout refreshLayout;

	ScrollLoadListener(final NoticeRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& refreshLayout.listView.getLastVisiblePosition() == refreshLayout.listView
						.getCount() - 1) {
			if (refreshLayout.refreshListener != null
					&& refreshLayout.adapter.hasMore()
					&& NoticeRefreshLayout.loadMoreEnabled) {
				refreshLayout.refreshListener.onLoadMore(refreshLayout.adapter
						.getLoadedCount());
			}
		}

	}
}

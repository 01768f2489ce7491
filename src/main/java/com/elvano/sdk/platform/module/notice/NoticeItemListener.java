/*
 * Connects the refresh layout to NoticeModel.loadPage: pull-to-refresh loads in mode 1 and
 * load-more in mode 2.
 */
package com.elvano.sdk.platform.module.notice;

import com.elvano.sdk.platform.module.notice.dialog.NoticeRefreshLayout;
import com.elvano.sdk.platform.module.notice.dialog.NoticeRefreshListener;

class NoticeItemListener implements NoticeRefreshListener {
	final NoticeModel model;

	NoticeItemListener(NoticeModel noticeModel) {
		this.model = noticeModel;
	}

	@Override
	public void onRefresh(int page) {
		model.loadPage(page, 1);
	}

	@Override
	public void onLoadMore(int nextPage) {
		// Cleared globally so no second load-more starts while this one runs;
		// RefreshNoticeListener sets it again when the request ends.
		NoticeRefreshLayout.loadMoreEnabled = false;
		model.loadPage(nextPage, 2);
	}
}

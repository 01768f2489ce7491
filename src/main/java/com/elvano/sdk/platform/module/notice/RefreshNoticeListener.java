/*
 * Result handler for loadPage, branching on mode. Mode 1 (refresh) stops the refresh indicator
 * and, on success, replaces the list. Mode 2 (load more) appends on success and, on either
 * outcome, re-enables the static load-more flag that NoticeItemListener cleared.
 */
package com.elvano.sdk.platform.module.notice;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.dialog.NoticeRefreshLayout;

import java.util.List;

class RefreshNoticeListener implements NoticeResultListener {
	final NoticeModel model;
	final int mode;

	RefreshNoticeListener(NoticeModel noticeModel, int listMode) {
		this.model = noticeModel;
		this.mode = listMode;
	}

	@Override
	public void onError(HttpException e, String s) {

		if (1 == mode) {
			// A failed refresh keeps the old list on screen.
			model.listView.setRefreshing(false);
		} else if (2 == mode) {
			NoticeRefreshLayout.loadMoreEnabled = true;
		}
	}

	@Override
	public void onResult(List<Notice> notices) {

		if (1 == mode) {
			model.listView.setRefreshing(false);
			model.adapter.setNotices(notices);
		} else if (2 == mode) {
			model.adapter.appendNotices(notices);
			NoticeRefreshLayout.loadMoreEnabled = true;
		}
	}
}

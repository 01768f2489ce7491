/*
 * Receives the first notice load for NoticeModel. Both outcomes hide the loading bar. An error
 * then shows the error page, whose retry button repeats the load; a result goes to the adapter.
 */
package com.elvano.sdk.platform.module.notice;

import android.view.View;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.module.base.response.Notice;

import java.util.List;

class ModelNoticeListener implements NoticeResultListener {
	final NoticeModel model;

	ModelNoticeListener(NoticeModel noticeModel) {
		this.model = noticeModel;
	}

	@Override
	public void onError(HttpException e, String s) {
		model.loadingBar.setVisibility(View.GONE);
		model.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResult(List<Notice> notices) {
		model.loadingBar.setVisibility(View.GONE);
		// Uses setNotices, as a refresh does, rather than the appendNotices used for load-more.
		model.adapter.setNotices(notices);
	}
}

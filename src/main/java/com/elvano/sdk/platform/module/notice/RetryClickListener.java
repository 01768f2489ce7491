/*
 * Retry button on the error page: it hides the error view, shows the list and repeats the initial
 * load through loadNotices.
 */
package com.elvano.sdk.platform.module.notice;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final NoticeModel model;

	RetryClickListener(NoticeModel noticeModel) {
		this.model = noticeModel;
	}

	@Override
	public void onClick(View v) {

		model.errorView.setVisibility(View.GONE);
		model.listView.setVisibility(View.VISIBLE);
		model.loadNotices();
	}
}

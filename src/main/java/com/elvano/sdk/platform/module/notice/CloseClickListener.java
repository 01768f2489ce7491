/*
 * Closes the notice screen by clearing the detail view, then finishing the activity if the model
 * holds one.
 */
package com.elvano.sdk.platform.module.notice;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final NoticeModel model;

	CloseClickListener(NoticeModel noticeModel) {
		this.model = noticeModel;
	}

	@Override
	public void onClick(View v) {

		model.detailView.clear();
		if (model.activity != null) {
			model.activity.finish();
		}
	}
}

/*
 * Returns the notice screen from the detail page to the list. It resets the audio playing state,
 * flips the header buttons, and clears and hides the web detail view. NoticeModel.onResume calls
 * it with a null view.
 */
package com.elvano.sdk.platform.module.notice;

import android.view.View;

import com.elvano.sdk.platform.module.notice.item.AudioNoticeView;

class BackClickListener implements View.OnClickListener {
	final NoticeModel model;

	BackClickListener(NoticeModel noticeModel) {
		this.model = noticeModel;
	}

	@Override
	public void onClick(View view) {

		AudioNoticeView.resetPlayingState();

		model.header.setButtonVisibility(View.GONE, View.VISIBLE);
		model.detailView.clear();
		model.detailView.setVisibility(View.GONE);
		model.listView.setVisibility(View.VISIBLE);
	}
}

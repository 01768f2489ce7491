/*
 * Opens a notice URL when an adapter item is chosen. It pauses shared audio, hides the list, and
 * sets the header buttons to the opposite of what BackClickListener sets. It then shows the detail
 * view and loads the URL into it.
 */
package com.elvano.sdk.platform.module.notice;

import android.view.View;

import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;

class NoticeDetailListener implements NoticeActionListener {
	final NoticeModel model;

	NoticeDetailListener(NoticeModel noticeModel) {
		this.model = noticeModel;
	}

	@Override
	public void onUrlSelected(String url) {
		AudioPlayer.getInstance().pause();

		model.listView.setVisibility(View.GONE);
		model.header.setButtonVisibility(View.VISIBLE, View.GONE);

		model.detailView.setVisibility(View.VISIBLE);
		model.detailView.loadUrl(url);
	}
}

/*
 * Runs on the UI thread after a poll response with data and shows the red dot on the SDK toolbar
 * when createToolbar returns one.
 */
package com.elvano.sdk.platform.module.notice;

import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.module.toolbar.ToolBar;

class UiUpdateRunnable implements Runnable {
	final NoticeCallback callback;

	UiUpdateRunnable(NoticeCallback noticeCallback) {
		this.callback = noticeCallback;
	}

	@Override
	public void run() {
		ToolBar toolbar = SdkManager.getInstance().createToolbar();
		if (toolbar != null) {
			toolbar.showRedPoint();
		}
	}
}

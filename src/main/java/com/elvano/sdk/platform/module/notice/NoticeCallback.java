/*
 * Handles each poll response for NoticeManager. When data is present, a positive total sets
 * newNotice true only if some detail entry with menu "ulinkMenu" has a positive count. A total of
 * zero or less sets it false. It then posts UiUpdateRunnable to the UI thread when the poll
 * context is an Activity. Exceptions from a malformed response are logged and dropped.
 */
package com.elvano.sdk.platform.module.notice;

import android.app.Activity;
import android.util.Log;

import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.platform.module.base.response.MessageBean;
import com.elvano.sdk.platform.module.base.response.MessageResponse;

class NoticeCallback extends RequestCallBack<MessageResponse> {
	final NoticePollTask task;

	NoticeCallback(NoticePollTask pollTask) {
		this.task = pollTask;
	}

	public void handleResponse(MessageResponse responseInfo) {
		super.onSuccess(responseInfo);

		if (responseInfo != null) {

			try {
				if (responseInfo.getData() != null) {
					Log.e("NewNoticeManager",
							"json: " + responseInfo.getData().toString());
					// With a positive total but no matching detail entry, newNotice keeps its
					// previous value.
					if (responseInfo.getData().getNum() > 0) {
						if (responseInfo.getData().getDetail().size() > 0) {
							for (MessageBean.DetailBean bean : responseInfo
									.getData().getDetail()) {
								if (bean != null
										&& "ulinkMenu".equals(bean.getMenu())) {
									if (bean.getNum()>0) {
										task.manager.newNotice = true;
									}
								}
							}
						}

					} else {
						task.manager.newNotice = false;
					}
					// runOnUiThread is only reachable through an Activity, so a non-Activity
					// context skips the toolbar update.
					if (task.context != null
							&& task.context instanceof Activity) {
						((Activity) task.context)
								.runOnUiThread(new UiUpdateRunnable(this));
					}
				}
			} catch (Exception e) {
				Log.e("NewNoticeManager", "error: " + e.getMessage());
			}

		}
	}

	@Override
	public void onSuccess(MessageResponse responseInfo) {
		handleResponse(responseInfo);
	}

}

/*
 * Checks the latest announcement to decide whether an unread notice exists. On status 200 with at
 * least one item, the first item's id becomes NoticeRepository.lastNoticeId. If that id differs
 * from the last read id for this context and accounts are present, the repository is flagged
 * unread and a receive event is reported.
 */
package com.elvano.sdk.platform.module.notice;

import android.content.Context;

import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.response.AnnounResponse;

class LatestNoticeCallback extends RequestCallBack<AnnounResponse> {
	final NoticeRepository repository;
	final Context context;

	LatestNoticeCallback(NoticeRepository repo, Context ctx) {
		this.repository = repo;
		this.context = ctx;
	}

	public void handleResponse(AnnounResponse responseInfo) {
		super.onSuccess(responseInfo);

		if (responseInfo != null && responseInfo.getStatus() == 200
				&& responseInfo.getDatas().size() >= 1) {
			NoticeRepository.lastNoticeId = responseInfo.getDatas().get(0)
					.getId();

			// Any difference from the stored read id counts, not only a newer id.
			if (NoticeRepository.lastNoticeId != repository
					.getLastReadId(context)) {
				// Without accounts the id is still recorded, but no unread flag or event is
				// raised.
				if (ConfigManager.getInstance().getAccounts() != null) {
					repository.hasUnread = true;
					ReportUtils.reportEvent2(context, "YZSDK_ReceiveNewNote",
							"收到公告新消息");
				}

			}
		}
	}

	@Override
	public void onSuccess(AnnounResponse responseInfo) {
		handleResponse(responseInfo);
	}

}

/*
 * Turns an announcement list response into a NoticeResultListener call. A 200 status passes the
 * list on. Any other status reports a generic failure with a null exception. Transport failures
 * forward the framework's exception and message. mode and page come from the fetch that created
 * this callback.
 */
package com.elvano.sdk.platform.module.notice;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.platform.module.base.response.AnnounResponse;
import com.elvano.sdk.platform.module.base.response.Notice;

import java.util.List;

class NoticeListCallback extends RequestCallBack<AnnounResponse> {
	final NoticeRepository repository;
	final NoticeResultListener listener;
	final int mode;
	final Context context;
	final int page;

	NoticeListCallback(NoticeRepository repo, NoticeResultListener resultListener,
			int listMode, Context ctx, int listPage) {
		this.repository = repo;
		this.listener = resultListener;
		this.mode = listMode;
		this.context = ctx;
		this.page = listPage;
	}

	public void handleResponse(AnnounResponse responseInfo) {
		super.onSuccess(responseInfo);

		if (responseInfo.getStatus() == 200) {
			List<Notice> results = responseInfo.getDatas();
			// Only mode 1, used for the first load and for refresh, filters through filterNewer
			// with the context and page. Mode 2 passes the list unfiltered for appending.
			if (1 == mode) {
				results = repository.filterNewer(context, results, page);
			}
			listener.onResult(results);
		} else {
			listener.onError(null, "获取数据失败");
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		super.onFailure(e, s);
		listener.onError(e, s);
	}

	@Override
	public void onSuccess(AnnounResponse responseInfo) {
		handleResponse(responseInfo);
	}
}

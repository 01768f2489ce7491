/*
 * Refresh passes the first notice id; load-more passes the loaded count.
 */
package com.elvano.sdk.platform.module.notice.dialog;

public interface NoticeRefreshListener {

	void onRefresh(int firstId);

	void onLoadMore(int currentOffset);

}

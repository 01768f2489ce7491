/*
 * Callback that content item views receive for reporting a chosen URL.
 */
package com.elvano.sdk.platform.module.notice.dialog;

public interface NoticeActionListener {

	void onUrlSelected(String url);

}

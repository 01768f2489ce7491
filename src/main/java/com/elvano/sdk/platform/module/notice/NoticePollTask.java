/*
 * Timer task that sends one message-count request per run. It reads the game config and accounts
 * from ConfigManager and skips the run if either is missing. Otherwise it posts the session id,
 * device id and OS, signed with the session key. The response goes to a NoticeCallback bound to
 * this task, which reaches manager and context through it.
 */
package com.elvano.sdk.platform.module.notice;

import android.content.Context;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.base.Accounts;

import java.util.TimerTask;

class NoticePollTask extends TimerTask {
	final String deviceId;
	final NoticeManager manager;
	final Context context;

	NoticePollTask(NoticeManager noticeManager,
			String deviceId, Context context) {
		this.manager = noticeManager;
		this.deviceId = deviceId;
		this.context = context;
	}

	@Override
	public void run() {
		AnalysisLog.i(NoticeManager.TAG, "time was refused");

		RequestParams params = new RequestParams();
		GameConfig config = ConfigManager.getInstance().getGameConfig();
		Accounts accounts = ConfigManager.getInstance().getAccounts();
		// Before accounts exist, runs send nothing, but the timer keeps firing every period.
		if (config != null && accounts != null) {
			params.addBodyParameter("sessionId", accounts.getSessionId());
			params.addBodyParameter("device_id", deviceId);
			params.addBodyParameter("os", DeviceUtils.getOs());

			DeviceUtils.signWithKey(params, accounts.getSessionKey());
			Log.e("NewNoticeManager", "params: " + params);

			new HttpSender().send(HttpRequest.HttpMethod.POST,
					"https://sdk.example/V4s/message", params, new NoticeCallback(this));
		}

	}

}

/*
 * Singleton that holds the newNotice flag and runs the message poll. startPolling runs only on API
 * 22 or later, and only when the menu message config exists with a value other than "0". It builds
 * a NoticePollTask with the device id and schedules it after 1 ms, then every 300000 ms (five
 * minutes). NoticeCallback writes newNotice from each poll result.
 */
package com.elvano.sdk.platform.module.notice;

import android.content.Context;
import android.os.Build;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;

import java.util.Timer;
import java.util.TimerTask;

public class NoticeManager {
	static String TAG = "NewNoticeManager";
	private static NoticeManager instance;
	boolean newNotice = false;
	private boolean pollingEnabled = false;
	private Timer timer = null;
	private TimerTask pollTask = null;
	private int delay = 1;
	private int period = 300000;

	public final static synchronized NoticeManager getInstance() {
		if (instance == null) {
			instance = new NoticeManager();
		}
		return instance;
	}

	public static final int DEFAULT_LIMIT = 10;
	private static int noticeId;
	private static String lastTitle;
	private static String lastContent;
	private static String lastUrl;

	public void startPolling(Context context) {
		InitConfig config = ConfigManager.getInstance().getMenuMsgConfig();
		if (config != null && !"0".equals(config.getValue())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				// A TimerTask cannot be scheduled twice, so the old timer and task are cancelled
				// and replaced; calling startPolling again restarts the cycle instead of adding a
				// second one.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				if (pollTask != null) {
					pollTask.cancel();
					pollTask = null;
				}
				String deviceId = DeviceUtils.getDeviceId(context);
				if (pollTask == null) {
					pollTask = new NoticePollTask(this,
							deviceId, context);
				}
				timer = new Timer();
				timer.schedule(pollTask, delay, period);
			}
		}
	}

	public void setNewNotice(boolean newNotice) {
		this.newNotice = newNotice;
	}

	public boolean isNewNotice() {
		return newNotice;
	}

}

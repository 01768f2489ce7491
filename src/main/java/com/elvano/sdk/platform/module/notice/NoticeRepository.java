package com.elvano.sdk.platform.module.notice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.response.Notice;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for the article API. siteId, url and name are static and are filled only by
 * loadConfig. It also tracks the newest notice id and the unread state.
 */
public class NoticeRepository {
	private static String url;
	private static String siteId;
	private static String name;
	public static final int PAGE_SIZE = 10;
	private static final String CHANNEL_ID = "sdk_notice";
	private static NoticeRepository instance;
	boolean hasUnread = false;
	private boolean configReady = false;
	static int lastNoticeId;

	public final static synchronized NoticeRepository getInstance() {
		if (instance == null) {
			instance = new NoticeRepository();
		}
		return instance;
	}

	/**
	 * Used on refresh. If the first notice's id is not above prevNoticeId, it shows a toast and
	 * returns null. With prev 42, a first id of 42 gives null and 43 keeps the list. Null or empty
	 * input is returned unchanged.
	 */
	final List<Notice> filterNewer(Context context, List<Notice> notices,
			int prevNoticeId) {
		List<Notice> results = notices;
		if (results != null && results.size() != 0) {
			Notice notice = notices.get(0);
			if (notice.getId() <= prevNoticeId) {
				ToastUtils.showShortToast(context, "已经是最新消息啦！");
				results = null;
			}
		}

		return results;
	}

	/**
	 * Returns false only when the notes config is missing. On a JSON failure it still returns
	 * true, but configReady stays false and the static fields keep their old values.
	 */
	private boolean loadConfig() {
		boolean result = true;
		InitConfig config = ConfigManager.getInstance().getNotesConfig();
		if (config == null) {
			result = false;
		} else {
			try {
				JSONObject json = new JSONObject(config.getValue());
				NoticeRepository.siteId = json.getString("site_id");
				NoticeRepository.url = json.getString("url");
				NoticeRepository.name = json.getString("name");
				configReady = true;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * NEW_TASK is needed because the context may not be an Activity. The screen opens full-screen
	 * in portrait with NoticeModel.
	 */
	public void openNoticePage(Context context) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.platform.module.notice.NoticeModel");
		intent.putExtra("theme_dialog", false);
		intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Needs siteId from loadConfig. Without it, a toast is shown and onResult(null) is called
	 * immediately.
	 */
	public void fetchNotices(Context context, int page, final int loadMode,
			NoticeResultListener listener) {
		int offset = 0;
		if (TextUtils.isEmpty(siteId)) {
			ToastUtils.showShortToast(context, "公告未初始化");
			listener.onResult(null);
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append("?cid=" + CHANNEL_ID);
			buffer.append("&limit=" + PAGE_SIZE);
			// Mode 1 always asks for offset 0. Any other mode sends page unchanged as the item
			// offset.
			if (1 == loadMode) {
				buffer.append("&offset=" + offset);
			} else {
				offset = page;
				buffer.append("&offset=" + offset);
			}
			buffer.append("&site_id=" + siteId);
			// The MD5 covers the query so far, including the leading "?". Changing any earlier
			// parameter or its order changes the sign.
			String sign = CryptUtils.getMD5(buffer.toString());
			buffer.append("&sign=" + sign);

			String u = "https://sdk.example/api/article/list";
			new HttpSender().send(HttpRequest.HttpMethod.GET, u + buffer.toString(),
					new NoticeListCallback(this, listener, loadMode, context,
							page));
		}
	}

	public void setHasUnread(boolean hasNew) {
		hasUnread = hasNew;
	}

	/**
	 * Only acts with an account. The id is stored under the account uuid, and 0 (no newest notice
	 * seen yet) is skipped.
	 */
	public void markRead(Context context) {
		Accounts account = ConfigManager.getInstance().getAccounts();
		if (account != null) {
			hasUnread = false;
			if (lastNoticeId != 0) {
				PreferenceUtils.putInt2(context, account.getUuid(),
						lastNoticeId, true);
			}
		}
	}

	public boolean isConfigReady() {
		return configReady;
	}

	/**
	 * Returns 0 when there is no account.
	 */
	public int getLastReadId(Context context) {
		int result = 0;
		Accounts account = ConfigManager.getInstance().getAccounts();
		if (account != null) {
			result = PreferenceUtils.getInt2(context, account.getUuid(), true);
		}
		return result;
	}

	public boolean hasUnread() {
		return hasUnread;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Fetches only the newest notice (limit 1, offset 0) to compare with the stored read id. It
	 * does nothing without a notes config.
	 */
	public void fetchLatestNotice(Context context) {
		if (loadConfig()) {
			int offset = 0;

			StringBuffer buffer = new StringBuffer();
			buffer.append("?cid=" + CHANNEL_ID);
			buffer.append("&limit=1");
			buffer.append("&offset=" + offset);
			buffer.append("&site_id=" + siteId);
			String sign = CryptUtils.getMD5(buffer.toString());
			buffer.append("&sign=" + sign);

			String u = "https://sdk.example/api/article/list";
			new HttpSender().send(HttpRequest.HttpMethod.GET, u + buffer.toString(),new LatestNoticeCallback(this,
							context));
		}
	}

	public String getName() {
		return name;
	}
}

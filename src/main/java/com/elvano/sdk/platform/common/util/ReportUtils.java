/*
 * Builds analytics records and sends them to AnalysisSDK. reportExtendData sends signed enter_game
 * and create_role records tagged CPS_178, while the reportEvent* methods send client events tagged
 * ElvanoSDK. Both paths start from the device info JSON; the client events go through
 * buildBaseEventInfo, which EventReporter also reuses. initAnalysis only forwards the context to
 * AnalysisSDK.init.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.base.Accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
    private final static String TAG = "ElvanoSDK";
    private static final String CHANNEL_ID = "CPS_178";
    private static final String signKey = "YOUR_SIGN_KEY";
    /**
     * Name of the preferences file that maps each user id to the last day number on which
     * enter_game was sent.
     */
    private static final String ENTER_GAME_TIME_PREFS = "cps_enter_game_time";

	public static void initAnalysis(Context context) {
		AnalysisSDK.getInstance().init(context);
	}

	/**
	 * An event is dropped, with only a log line, when logType is null, the user has no uuid, a
	 * create_role has no role_id, or server_id is empty. params is read without a null check, so
	 * it must not be null.
	 */
	public static void reportExtendData(Context context, YZLogType logType,
			Map<String, String> params) {
		if (logType == null) {
			return;
		}
		Accounts account = ConfigManager.getInstance().getAccounts();
		if (account == null || TextUtils.isEmpty(account.getUuid())) {
			LogUtils.e("submitExtendData-" + logType.getName()
					+ "-user_id is empty");
			return;
		}
		String userId = account.getUuid();
        String device = AnalysisSDK.getInstance().getDeviceInfo(context);
		JSONObject data = new JSONObject();
        // If the device info is empty or not valid JSON, the record starts as an empty object.
        if(!TextUtils.isEmpty(device)){
            try {
                data = new JSONObject(device);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		String event = "";
        // Every type other than CREATE_ROLE is sent as enter_game.
        if (YZLogType.CREATE_ROLE == logType) {
            event = "create_role";
			String roleId = params.get("role_id");
			if (TextUtils.isEmpty(roleId)) {
				LogUtils.e("submitExtendData-" + logType.getName()
						+ "-role_id is empty:" + roleId);
				return;
			}
			try {
				data.put("role_id", roleId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        } else {
            // A call without server_id goes on to the check below, so it does not use up that
            // user's enter_game for the day.
            if (TextUtils.isEmpty(params.get("server_id")) || shouldReportEnterGame(context, userId)) {
                event = "enter_game";
				
            } else {
                // A second enter_game for the same user on the same day ends here without sending
                // anything.
                return;
            }
		}
		String serverId = params.get("server_id");
		if (TextUtils.isEmpty(serverId)) {
			LogUtils.e("submitExtendData-" + logType.getName()
					+ "-server_id is empty:" + serverId);
			return;
        }
        String cpsId = ConfigManager.getInstance().getGameConfig().getChannel();

        // When no channel is configured, or the channel is "0", an id is built from the app id
        // instead; for example app id 1001 gives "1001_0_0".
        if (TextUtils.isEmpty(cpsId) || "0".equals(cpsId)) {
            cpsId = ConfigManager.getInstance().getGameConfig().getAppId() + "_0_0";
        }

			long ts = System.currentTimeMillis();
        try {
            // The "m" digest is added only when the millisecond timestamp ends in 7, 8 or 9, so
            // about three calls in ten carry it. It hashes ts, the package signature and cpsId,
            // joined as one string.
            if (ts % 10 > 6) {
                data.put("m", CryptUtils.getMD5(ts + DeviceUtils.getPackageSignature(context, context.getPackageName()) + cpsId));
            }
            data.put("user_id", userId);
            data.put("server_id", serverId);
            data.put("cps_id", cpsId);
            // ts is stored as a string, so getString below reads it back as the same text.
            data.put("ts", ts + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // sign over all fields in key order
        List<String> keys = new ArrayList<String>();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        // Sorting the keys gives a fixed order that does not depend on JSONObject iteration. The
        // list covers every device-info field, plus "m" when present.
        Collections.sort(keys);

        try {
            RequestParams sign = new RequestParams();
            for (String key : keys) {
                // getString coerces non-string values to text, so numeric device fields are signed
                // in their string form.
                sign.addBodyParameter(key, data.getString(key));
            }
            // sign is added after the key list was taken, so it is not part of its own input.
            data.put("sign", DeviceUtils.signParams(sign, signKey));
			} catch (JSONException e) {
				e.printStackTrace();
			}

        Log.e("result", "cps data: " + event + ", " + data.toString());
        // Sent under CHANNEL_ID with an empty description, with the whole signed record as the
        // extra.
        AnalysisSDK.getInstance().reportEvent(event, CHANNEL_ID, "",
                "", data.toString());
    }

    /////////////////////////// EVENT KEY ///////////////////////
    public final static String loginFailedEvent = "YZSDK_LoginFailed";//登录失败
    public final static String registerFailedEvent = "YZSDK_RegisterFailed";//注册失败
    public final static String upgradeFailedEvent = "YZSDK_UpgradeFailed";//升级失败
    public final static String getCaptchaFailedEvent = "YZSDK_GetCaptchaFailed";//获取验证码失败

    public final static String accountFailedEvent = "YZSDK_AccountFailed";
    public final static String passwordFailedEvent = "YZSDK_PasswordFailed";//密码错误

    public final static String registerPageEvent = "YZSDK_RegisterPage";//注册页面
    public final static String registerSuccessEvent = "YZSDK_RegisterSuccess";

    public final static String upgradePageEvent = "YZSDK_UpgradePage";//升级页面
    public final static String upgradeSuccessEvent = "YZSDK_UpgradeSuccess";

    public final static String clickFloatWindowButtonEvent = "YZSDK_ClickFloatWindowButton";//点击浮点
    public final static String receiveNewNoteEvent = "YZSDK_ReceiveNewNote";
    public final static String clickNoteDetailEvent = "YZSDK_ClickNoteDetail";//点击看详情

    public final static int REGISTER_TYPE_MOBILE = 1;
    public final static int REGISTER_TYPE_EMAIL = 2;
    public final static int CAPTCHA_TYPE_FORGOT_PASSWORD = 1;
    public final static int CAPTCHA_TYPE_MOBILE = 2;
    public final static int CAPTCHA_TYPE_BIND_MOBILE = 3;
    public final static int CAPTCHA_TYPE_UPGRADE = 4;
    public final static int ERROR_ACCOUNT_NOT_EXIST = 1;
    public final static int ERROR_WRONG_PASSWORD = 2;
    public final static int ERROR_ACCOUNT_EXISTS = 3;
    public final static int ERROR_WRONG_CAPTCHA = 4;
    public final static int ERROR_SECURE_PASSWORD_REQUIRED = 5;
    public final static int CHANGE_PASSWORD_FROM_LOGIN = 1;
    public final static int CHANGE_PASSWORD_FORGOT = 2;

    public final static int REGISTER_TYPE_ACCOUNT = 3;
    public final static int UPGRADE_FAIL_OPTIONAL = 1;
    public final static int UPGRADE_FAIL_FORCED = 2;
    public final static int UPGRADE_FAIL_API_ERROR = 3;
    public final static int UPGRADE_FAIL_DOWNLOAD = 4;
    public final static int UPGRADE_FAIL_TIMEOUT = 5;

    public static void reportEvent2(Context context, String eventKey, String eventValue) {
        // yz_type defaults to 0 for this shortcut.
        reportEventWithType(context, eventKey, eventValue, 0);
    }

    public static void reportEventWithType(Context context, String eventKey, String eventValue, int yz_type) {
        JSONObject data = buildBaseEventInfo(context);
        try {
            data.put("yz_type", yz_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalysisSDK.getInstance().reportEvent(eventKey, "ElvanoSDK",
                eventValue, "", data.toString());
    }

    public static void reportEventWithId(Context context, String eventKey, String eventValue, int yz_id, String yz_title) {
        JSONObject data = buildBaseEventInfo(context);
        try {
            data.put("yz_id", yz_id);
            data.put("yz_title", yz_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalysisSDK.getInstance().reportEvent(eventKey, "ElvanoSDK",
                eventValue, "", data.toString());
    }

    public static void reportEventWithTitle(Context context, String eventKey, String eventValue, int id, String title) {
        // Reuses the code fields: id goes to yz_code, title goes to yz_desc, and yz_type is 0.
        reportEventWithCode(context, eventKey, eventValue, id, title, 0);
    }

    public static void reportEventWithCode(Context context, String eventKey, String eventValue, int yz_code, String yz_desc, int yz_type) {
        JSONObject data = buildBaseEventInfo(context);
        try {
            data.put("yz_type", yz_type);
            data.put("yz_code", yz_code);
            data.put("yz_desc", yz_desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalysisSDK.getInstance().reportEvent(eventKey, "ElvanoSDK",
                eventValue, "", data.toString());

    }


    // reports enter_game at most once per user per day
    private static boolean shouldReportEnterGame(Context context, String userId) {
        boolean result = false;
        if (!TextUtils.isEmpty(userId)) {
            // Counts whole UTC days since the epoch at 86,400,000 ms per day; for example
            // 90,000,000 ms is day 1. The day therefore changes at UTC midnight, not at local
            // midnight.
            long date = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
            SharedPreferences prefs = context.getSharedPreferences(ENTER_GAME_TIME_PREFS, 0);
            long prevDate = prefs.getLong(userId, -1);
            // Any stored value other than today's, including the -1 default for a new user, counts
            // as a new day. Today is stored before returning true, so later calls that day return
            // false.
            if (prevDate != date) {
                // commit writes synchronously, so a second call right after this one already sees
                // the new day.
                prefs.edit().putLong(userId, date).commit();
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns a new object on each call, so callers may add fields to it freely.
     */
    public static JSONObject buildBaseEventInfo(Context context) {
        String device = AnalysisSDK.getInstance().getDeviceInfo(context);
        JSONObject data = new JSONObject();
        if(!TextUtils.isEmpty(device)){
            try {
                data = new JSONObject(device);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            GameConfig config = ConfigManager.getInstance().getGameConfig();
            // yz_appid is left out when no game config is loaded, while yz_version is always set.
            if (config != null)
                data.put("yz_appid", config.getAppId());
            data.put("yz_version", ConfigManager.getInstance().getSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}

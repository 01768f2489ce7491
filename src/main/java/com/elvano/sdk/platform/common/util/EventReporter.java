/*
 * Sends login, register, topup, password, mobile, privacy, upgrade and float-window events to
 * AnalysisSDK under the tag ElvanoSDK_V2. Each public report method fixes an event id and up to
 * three extra fields, then passes them to reportEventV2. That method serializes the fields into a
 * JSON extra, built on ReportUtils.buildBaseEventInfo, with the account uuid added. The static
 * couponMode field is shared across the process and changes which first-level value
 * reportAccountUpgrade sends.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Accounts;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    private final static String TAG_V2 = "ElvanoSDK_V2";

    private static final String EVENT_LOGIN = "login";
    private static final String EVENT_REGISTER = "register";
    private static final String EVENT_TOPUP = "topup";
    private static final String EVENT_RETRIEVE_PASSWORD = "retrievepassword";
    private static final String EVENT_CHANGE_PASSWORD = "changepassword";
    private static final String EVENT_CHANGE_MOBILE = "changemobile";
    private static final String EVENT_ACCOUNT_UPGRADE = "accountupgrade";
    private static final String GAME_ACUPON = "gameacupon";
    private static final String SERVER_ACUPON = "serveracupon";
    private static final String EVENT_PRIVACY = "privacy";
    private static final String EVENT_FLOAT = "float";

    // selects the event_level1 value used by reportAccountUpgrade
    public static ClientType couponMode = ClientType.SERVER_DEFAULT;

    public static final String PAY_RECORD_KEY = "y_a_pay_record";

    public static final String PAY_RESULT_LOG_KEY = "y_a_sdk_pay_result_log";

    private static String buildExtraString(Context context, String... event) {
        // Starts from the device info and app fields, so every V2 event carries the same base data
        // as the ReportUtils events.
        JSONObject base = ReportUtils.buildBaseEventInfo(context);

        // fillEventFields adds to base in place and returns that same object.
        String s = fillEventFields(base, event).toString();
        LogUtils.v("extra format :" + s);
        return s;
    }

    /**
     * event[0] to event[2] are read as far as the array holds them. A null array returns base
     * without the extend fields.
     */
    private static JSONObject fillEventFields(JSONObject base, String... event) {
        if (event == null) return base;
        try {
            if (event.length > 0 && !TextUtils.isEmpty(event[0])) base.put("event_level1", event[0]);
            if (event.length > 1 && !TextUtils.isEmpty(event[1])) base.put("event_level2", event[1]);
            if (event.length > 2 && !TextUtils.isEmpty(event[2])) base.put("player_behavior", event[2]);
            // extend holds the logged-in account's uuid, or "" when no account is set; extend1 to
            // extend3 are always empty strings.
            Accounts acc = ConfigManager.getInstance().getAccounts();
            base.put("extend", acc != null ? acc.getUuid() : "");
            base.put("extend1", "");
            base.put("extend2", "");
            base.put("extend3", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Types 1 to 4 map to guest, yzaccount, mobile and snclogin; any other value reports nothing,
     * and auto login has no type number here.
     */
    public static void reportLoginByType(Context context, int loginType, String label, String value) {
        switch (loginType) {
            case 1:
                reportGuestLogin(context, label, value);
                break;
            case 2:
                reportYzAccountLogin(context, label, value);
                break;
            case 3:
                reportMobileLogin(context, label, value);
                break;
            case 4:
                reportSncLogin(context, label, value);
                break;
        }
    }

    public static void reportLogin(Context context, String label, String value) {
        // For example, reportLogin(ctx, "btn", "ok") sends event id "login" with description
        // "btn", and an extra holding event_level1 "login", event_level2 "login" and
        // player_behavior "ok".
        reportEventV2(context, EVENT_LOGIN, label, EVENT_LOGIN, EVENT_LOGIN, value);
    }

    /**
     * The label parameter becomes the AnalysisSDK event id and value becomes its description. The
     * extra array fills event_level1, event_level2 and player_behavior in that order, and empty
     * entries are left out of the JSON.
     */
    public static void reportEventV2(Context context, String label, String value, String... extra) {
        LogUtils.i("report eventId " + label + " eventDesc " + value + " extra " + Arrays.toString(extra));
        // These events carry TAG_V2, where ReportUtils passes "ElvanoSDK" or CHANNEL_ID.
        AnalysisSDK.getInstance().reportEvent(label, TAG_V2, value, "", buildExtraString(context, extra));
    }

    public static void reportGuestLogin(Context context, String label, String value) {
        // Only event_level2 differs between the login methods, here "guest".
        reportEventV2(context, EVENT_LOGIN, label, EVENT_LOGIN, "guest", value);
    }

    public static void reportYzAccountLogin(Context context, String label, String value) {
        reportEventV2(context, EVENT_LOGIN, label, EVENT_LOGIN, "yzaccount", value);
    }

    public static void reportMobileLogin(Context context, String label, String value) {
        reportEventV2(context, EVENT_LOGIN, label, EVENT_LOGIN, "mobile", value);
    }

    public static void reportAutoLogin(Context context, String label, String value) {
        reportEventV2(context, EVENT_LOGIN, label, EVENT_LOGIN, "autologin", value);
    }

    public static void reportSncLogin(Context context, String label, String value) {
        reportEventV2(context, EVENT_LOGIN, label, EVENT_LOGIN, "snclogin", value);

    }

    public static void reportRegister(Context context, String label, String value) {
        reportEventV2(context, EVENT_REGISTER, label, EVENT_REGISTER, EVENT_REGISTER, value);
    }

    public static void reportTopUp(Context context, String label, String value) {
        reportEventV2(context, EVENT_TOPUP, label, EVENT_TOPUP, EVENT_TOPUP, value);
    }

    public static void reportRetrievePassword(Context context, String label, String value) {
        reportEventV2(context, EVENT_RETRIEVE_PASSWORD, label, EVENT_RETRIEVE_PASSWORD, EVENT_RETRIEVE_PASSWORD, value);

    }

    public static void reportChangePassword(Context context, String label, String value) {
        reportEventV2(context, EVENT_CHANGE_PASSWORD, label, EVENT_CHANGE_PASSWORD, EVENT_CHANGE_PASSWORD, value);

    }

    public static void reportChangeMobile(Context context, String label, String value) {
        reportEventV2(context, EVENT_CHANGE_MOBILE, label, EVENT_CHANGE_MOBILE, EVENT_CHANGE_MOBILE, value);
    }

    public static void reportPrivacy(Context context, String label, String value) {
        reportEventV2(context, EVENT_PRIVACY, label, EVENT_PRIVACY, EVENT_PRIVACY, value);

    }

    /**
     * Only event_level1 depends on couponMode: SERVER_AC sends "serveracupon", GAME sends
     * "gameacupon", and SERVER_DEFAULT or any other value sends "accountupgrade". event_level2 is
     * always "accountupgrade". Because couponMode is a shared static, the value it holds at call
     * time decides.
     */
    public static void reportAccountUpgrade(Context context, String label, String value) {
        switch (couponMode) {
            case SERVER_AC:
                reportEventV2(context, EVENT_ACCOUNT_UPGRADE, label, SERVER_ACUPON, EVENT_ACCOUNT_UPGRADE, value);
                break;
            case GAME:
                reportEventV2(context, EVENT_ACCOUNT_UPGRADE, label, GAME_ACUPON, EVENT_ACCOUNT_UPGRADE, value);
                break;
            case SERVER_DEFAULT:
                reportEventV2(context, EVENT_ACCOUNT_UPGRADE, label, EVENT_ACCOUNT_UPGRADE, EVENT_ACCOUNT_UPGRADE, value);
                break;
            default:
                reportEventV2(context, EVENT_ACCOUNT_UPGRADE, label, EVENT_ACCOUNT_UPGRADE, EVENT_ACCOUNT_UPGRADE, value);
                break;
        }
    }

    public static void reportFloatWindow(Context context, String label, String value) {
        reportEventV2(context, EVENT_FLOAT, label, EVENT_FLOAT, EVENT_FLOAT, value);
    }

    public static void reportHideFloatWindow(Context context, String label, String value) {
        // Shares the "float" event id with reportFloatWindow and differs only by event_level2
        // "hidefloat".
        reportEventV2(context, EVENT_FLOAT, label, EVENT_FLOAT, "hidefloat", value);

    }

}

package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import standin.SdkCalls;

/**
 * Stand-in for the Baidu OCPC action SDK (an ad service): records each call in SdkCalls and sends
 * nothing.
 */
public class BaiduAction {

    public static void setPrintLog(boolean print) {
        SdkCalls.record("BaiduAction.setPrintLog", print);
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        SdkCalls.record("BaiduAction.init", userActionSetId, appSecretKey);
    }

    public static void setPrivacyStatus(int status) {
        SdkCalls.record("BaiduAction.setPrivacyStatus", status);
    }

    public static void logAction(String type) {
        SdkCalls.record("BaiduAction.logAction", type);
    }

    public static void logAction(String type, JSONObject params) {
        SdkCalls.record("BaiduAction.logAction", type, params);
    }
}

package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import standin.SdkCalls;

/**
 * Stand-in for ByteDance's AppLog (an ad service): records each call in SdkCalls, hands the same
 * line to the logger of the InitConfig it was started with, and sends nothing.
 */
public class AppLog {

    private static InitConfig sConfig;

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        record("AppLog.init", config.appId, config.channel, config.enablePlay, config.uriConfig, config.autoStart);
    }

    public static void setUserUniqueID(String id) {
        record("AppLog.setUserUniqueID", id);
    }

    public static void onResume(Context context) {
        record("AppLog.onResume", context == null ? null : context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("AppLog.onPause", context == null ? null : context.getClass().getSimpleName());
    }

    public static void onEventV3(String event, JSONObject params) {
        record("AppLog.onEventV3", event, params);
    }

    static void record(String call, Object... args) {
        SdkCalls.record(call, args);
        if (sConfig != null && sConfig.logger != null) {
            sConfig.logger.log(call, null);
        }
    }
}

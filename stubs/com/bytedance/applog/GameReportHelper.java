/*
 * None of these reaches onEventV3; each goes to AppLog.record, whose logger gets only the call
 * name.
 */
package com.bytedance.applog;

/**
 * Stand-in for ByteDance AppLog's game events (an ad service): records each call in SdkCalls and
 * sends nothing.
 */
public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        AppLog.record("GameReportHelper.onEventLogin", method, success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("GameReportHelper.onEventRegister", method, success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
            boolean success, int amount) {
        AppLog.record("GameReportHelper.onEventPurchase", type, name, id, num, channel, currency, success, amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("GameReportHelper.onEventCreateGameRole", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("GameReportHelper.onEventUpdateLevel", level);
    }
}

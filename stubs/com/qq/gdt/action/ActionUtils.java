/*
 * Each event method hands SdkCalls.record its own name and all of its arguments, in the order they
 * are declared.
 */
package com.qq.gdt.action;

import standin.SdkCalls;

/**
 * Stand-in for the GDT user action SDK's standard events (an ad service): records each call in
 * SdkCalls and sends nothing.
 */
public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        SdkCalls.record("ActionUtils.onRegister", method, success);
    }

    public static void onLogin(String method, boolean success) {
        SdkCalls.record("ActionUtils.onLogin", method, success);
    }

    public static void onCreateRole(String role) {
        SdkCalls.record("ActionUtils.onCreateRole", role);
    }

    public static void onUpdateLevel(int level) {
        SdkCalls.record("ActionUtils.onUpdateLevel", level);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
            int value, boolean success) {
        SdkCalls.record("ActionUtils.onPurchase", type, name, id, num, channel, currency, value, success);
    }

    public static void onQuestFinish(String id, String type, String desc, int num, String extra, boolean success) {
        SdkCalls.record("ActionUtils.onQuestFinish", id, type, desc, num, extra, success);
    }
}

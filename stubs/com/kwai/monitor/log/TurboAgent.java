/*
 * Each method hands SdkCalls.record its own name and arguments. The page callbacks pass only the
 * activity's simple class name, or null when the activity is null, and init reads the fields of
 * the built TurboConfig.
 */
package com.kwai.monitor.log;

import android.app.Activity;

import standin.SdkCalls;

/**
 * Stand-in for Kuaishou's TurboAgent (an ad service): records each call in SdkCalls and sends
 * nothing.
 */
public class TurboAgent {

    public static void init(TurboConfig config) {
        SdkCalls.record("TurboAgent.init", config.appId, config.appName, config.appChannel, config.enableDebug);
    }

    public static void onPageResume(Activity activity) {
        SdkCalls.record("TurboAgent.onPageResume", activity == null ? null : activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        SdkCalls.record("TurboAgent.onPagePause", activity == null ? null : activity.getClass().getSimpleName());
    }

    public static void onAppActive() {
        SdkCalls.record("TurboAgent.onAppActive");
    }

    public static void onRegister() {
        SdkCalls.record("TurboAgent.onRegister");
    }

    public static void onGameConsumption(double amount) {
        SdkCalls.record("TurboAgent.onGameConsumption", amount);
    }

    public static void onPay(double amount) {
        SdkCalls.record("TurboAgent.onPay", amount);
    }

    public static void onGameCreateRole(String roleId) {
        SdkCalls.record("TurboAgent.onGameCreateRole", roleId);
    }

    public static void onGameUpgradeRole(int level) {
        SdkCalls.record("TurboAgent.onGameUpgradeRole", level);
    }
}

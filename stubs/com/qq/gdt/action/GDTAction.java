package com.qq.gdt.action;

import android.content.Context;

import standin.SdkCalls;

/**
 * Stand-in for Tencent's GDT user action SDK (an ad service): records each call in SdkCalls and
 * sends nothing.
 */
public class GDTAction {

    public static void init(Context context, String userActionSetId, String appSecretKey, String channelId) {
        SdkCalls.record("GDTAction.init", userActionSetId, appSecretKey, channelId);
    }

    public static void logAction(String type) {
        SdkCalls.record("GDTAction.logAction", type);
    }

    public static void setUserUniqueId(String id) {
        SdkCalls.record("GDTAction.setUserUniqueId", id);
    }
}

/*
 * Factories only name the event; custom events take their action's name.
 */
package com.elsavia.sdk;

import com.elsavia.sdk.event.CustomGismEvent;
import com.elsavia.sdk.event.GismEvent;

/**
 * Stand-in for the Gism (UC) SDK's event builders (ad service SDK).
 */
public class GismEventBuilder {

    public static GismEvent.Builder onRegisterEvent() {
        return new GismEvent.Builder("register");
    }

    public static CustomGismEvent.Builder onCustomEvent() {
        return new CustomGismEvent.Builder();
    }

    public static GismEvent.Builder onRoleEVent() {
        return new GismEvent.Builder("role");
    }

    public static GismEvent.Builder onUpgradeEvent() {
        return new GismEvent.Builder("upgrade");
    }

    public static GismEvent.Builder onPayEvent() {
        return new GismEvent.Builder("pay");
    }
}

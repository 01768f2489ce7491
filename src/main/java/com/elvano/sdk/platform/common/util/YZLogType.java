/*
 * Each constant carries the lowercase event name sent for it, read through getName.
 */
package com.elvano.sdk.platform.common.util;

/**
 * The game event SdkManager.submitExtendData reports.
 */
public enum YZLogType {
    CREATE_ROLE("create_role"), ENTER_GAME("enter_game");

    private final String name;

    YZLogType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

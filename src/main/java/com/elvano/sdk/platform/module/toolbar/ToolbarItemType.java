/*
 * The kinds of toolbar entry. fromName needs an exact constant name and throws
 * IllegalArgumentException for any other string.
 */
package com.elvano.sdk.platform.module.toolbar;

public enum ToolbarItemType {
    LOGIN,
    PROTECT,
    CHARGE,
    SERVICE,
    WEB;

    public static ToolbarItemType fromName(String name) {
        return Enum.valueOf(ToolbarItemType.class, name);
    }

    public static ToolbarItemType[] copyValues() {
        return values().clone();
    }
}

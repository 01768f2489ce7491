/*
 * Holds the right title-bar button: a style, an action string, an optional image and text, with
 * named constants for the style and action kinds.
 */
package com.elvano.sdk.platform.module.web;

import android.text.TextUtils;

public class RightButton {
    public static final int ACTION_HTTP = 1;
    public static final int ACTION_INTERNAL = 3;
    public static final int ACTION_JAVASCRIPT = 2;
    public static final int STYLE_CHARGE = 4;
    public static final int STYLE_NONE = 0;
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_PICTURE = 3;
    public static final int STYLE_SHARE = 5;
    public static final int STYLE_TEXT = 2;
    private String action;
    private String image;
    private Integer style;
    private String text;

    public String getAction() {
        return action;
    }

    public String getImage() {
        return image;
    }

    public Integer getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    /**
     * True when action is non-empty and contains "yzsdk:" anywhere, so "yzsdk:close" counts, while
     * an empty, null or plain http action does not.
     */
    public boolean isLocalFunction() {
        return !TextUtils.isEmpty(action) && action.contains("yzsdk:");
    }

    public void setAction(String value) {
        action = value;
    }

    public void setImage(String value) {
        image = value;
    }

    public void setStyle(Integer value) {
        style = value;
    }

    public void setText(String value) {
        text = value;
    }
}

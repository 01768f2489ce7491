/*
 * Holds the left title-bar button settings read from JSON: a style, whether closing needs
 * confirmation, and that confirmation's title and message. The showBack and showClose flags are
 * marked transient, so Java serialization skips them.
 */
package com.elvano.sdk.platform.module.web;

import com.elvano.android.framework.json.annotation.JSONField;

public class LeftButton {
    /**
     * Only these five style values are named. style is a nullable Integer, so an unset style stays
     * null rather than meaning STYLE_NONE.
     */
    public static final int STYLE_ALL = 3;
    public static final int STYLE_CUSTOM = -1;
    public static final int STYLE_NONE = 0;
    public static final int STYLE_ONLY_BACK = 1;
    public static final int STYLE_ONLY_CLOSE = 2;

    @JSONField(name = "close_confirm")
    private int closeConfirm;

    @JSONField(name = "close_message")
    private String closeMessage;

    @JSONField(name = "close_title")
    private String closeTitle;

    /**
     * The JSON key "inherit" maps to this field; unlike closeConfirm, which defaults to 0, it can
     * be null.
     */
    @JSONField(name = "inherit")
    private Integer extend;

    private transient boolean showBack;
    private transient boolean showClose;
    private Integer style;

    public int getCloseConfirm() {
        return closeConfirm;
    }

    public String getCloseMessage() {
        return closeMessage;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public Integer getExtend() {
        return extend;
    }

    public Integer getStyle() {
        return style;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public boolean isShowClose() {
        return showClose;
    }

    @JSONField(serialize = false)
    public boolean needConfirm() {
        return closeConfirm == 1;
    }

    public void setCloseConfirm(int value) {
        closeConfirm = value;
    }

    public void setCloseMessage(String value) {
        closeMessage = value;
    }

    public void setCloseTitle(String value) {
        closeTitle = value;
    }

    public void setExtend(Integer value) {
        extend = value;
    }

    public void setShowBack(boolean value) {
        showBack = value;
    }

    public void setShowClose(boolean value) {
        showClose = value;
    }

    public void setStyle(Integer value) {
        style = value;
    }
}

/*
 * Describes one server configuration entry, identified by key and grouped by category, with a
 * string value, display details such as name, icons, description and orientation, a sort position
 * and a show flag. The boolean helpers fall into two kinds. Key tests pick out which setting an
 * entry is, and value tests read its state as "0" or "1". Entries sort ascending by their sort
 * field through compareTo.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

public class InitConfig implements Comparable<InitConfig> {

    private String category;
    private String key;
    private String name;
    /**
     * Starts as the empty string, so every value test below returns false until a value is set. A
     * null value gives the same false, because equals is called on the literal.
     */
    private String value = "";
    private String iconUrl;
    private String desc;
    private String orientation;
    private String activeIconUrl;

    private int sort;
    private int isShow;

    /**
     * The value tests compare against literals rather than parsing numbers, so a value such as
     * "01" or " 1" matches neither "0" nor "1". adAuthenticate, isChare and isReal are true for
     * "0"; isAbnormal, isConfirmed and isOpen are true for "1".
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean adAuthenticate() {
        return "0".equals(value);
    }

    /**
     * Orders ascending by sort. An entry with sort 2 compared to one with sort 5 returns 2 - 5 =
     * -3, so it comes first; equal sorts return 0.
     */
    @Override
    @JSONField(deserialize = false, serialize = false)
    public int compareTo(InitConfig config) {
        return sort - config.sort;
    }

    /**
     * Tests the key, not the value: it is true for the entry whose key is floatWindow, whatever
     * that entry's value is.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean floatClosed() {
        return "floatWindow".equals(key);
    }

    public String getActiveIconUrl() {
        return activeIconUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getSort() {
        return sort;
    }

    public String getValue() {
        return value;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isAbnormal() {
        return "1".equals(value);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isAccountProtect() {
        return "protectStatus".equals(key);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isChare() {
        return "0".equals(value);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isConfirmed() {
        return "1".equals(value);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isForumItem() {
        return "forumStatus".equals(key);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isLoginItem() {
        return "loginStatus".equals(key);
    }

    /**
     * Unlike the other tests this one reads category rather than key, so entries with different
     * keys can all count as menu entries.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isMenu() {
        return "menu".equals(category);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isNoticeItem() {
        return "notes".equals(key);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isOfficialItem() {
        return "portalWebsite".equals(key);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isOpen() {
        return "1".equals(value);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isReal() {
        return "0".equals(value);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isRealNameItem() {
        return "authentication".equals(key);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isServiceItem() {
        return "supportUrl".equals(key);
    }

    /**
     * The JSON name is pinned to isShow so the int flag keeps that name; setShow writes the same
     * field.
     */
    @JSONField(name = "isShow")
    public int isShow() {
        return isShow;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isSupportItem() {
        return "support".equals(key);
    }

    public boolean isTapitk() {
        return "taptapStatus".equals(key);
    }

    public boolean isUlinkMenu() {
        return "ulinkMenu".equals(key);
    }

    public boolean isUserPrivacy() {
        return "userPrivacy".equals(key);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isElvanoWap() {
        return "elvanoWap".equals(key);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isYzplayItem() {
        return "yzplay".equals(key);
    }

    public void setActiveIconUrl(String activeIconUrl) {
        this.activeIconUrl = activeIconUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setShow(int isShow) {
        this.isShow = isShow;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

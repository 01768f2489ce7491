/*
 * Holds an account status reply. JSONField annotations map snake_case keys such as id_type,
 * is_real and session_id onto camelCase fields. The int flags are read through boolean getters
 * that return true only when the stored value is exactly 1: for example, exist 1 gives isExist()
 * true, while 0 or 2 give false. card, mobile, realName, sessionId, idType and type are returned
 * raw.
 */
package com.elvano.sdk.platform.module.base;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * 账户状态
 *
 */

public class AccountStatus {
    private String card;
    /*账户是否已经存在*/
    private int exist;
    @JSONField(name = "id_type")
    private int idType;
    @JSONField(name = "is_ad_device")
    private int isAdDevice;
    private int isBind;
    /**
     * The key is_charge is stored in a field spelled isChare, and isChare()/setIsChare use that
     * same spelling, so any rename must change all three together.
     */
    @JSONField(name = "is_charge")
    private int isChare;

    private int isMobile;

    @JSONField(name = "is_real")
    private int isReal;
    private String mobile;
    //用户真实姓名（实名验证）
    @JSONField(name = "real_name")
    private String realName;

    @JSONField(name = "session_id")
    private String sessionId;

    private int type;


    public String getCard() {
        return card;
    }

    public int getIdType() {
        return idType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealName() {
        return realName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getType ()
    {
        return type;
    }

    /**
     * Only 1 counts as bound; any other value, including a negative one, reads as false.
     */
    public boolean hasBind() {
        return isBind == 1;
    }

    public boolean isAdDevice() {
        return isAdDevice == 1;
    }

    public boolean isChare() {
        return isChare == 1;
    }

    public boolean isExist() {
        return exist == 1;
    }

    public boolean isMobile() {
        return isMobile == 1;
    }

    public boolean isReal() {
        return isReal == 1;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIsAdDevice(int isAdDevice) {
        this.isAdDevice = isAdDevice;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    /**
     * The parameter is named isCollect, but the value is stored in isChare.
     */
    public void setIsChare(int isCollect) {
        this.isChare = isCollect;
    }


    public void setIsMobile(int isMobile) {
        this.isMobile = isMobile;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType (int type)
    {
        this.type = type;
    }
}

/*
 * Defines the common envelope of server replies: an integer status, a text description, and named
 * status codes shared by the response subclasses. isSuccess and isCdKey are plain comparisons of
 * status against those codes. Subclasses add their own data payload on top.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private static final long serialVersionUID = -812595676326382403L;

    /**
     * Only 0 counts as success. The other codes are not contiguous, so they must be matched by
     * exact value, never by range.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SIGN_ERROR = 1;
    public static final int STATUS_PARAM_ERROR = 2;

    public static final int STATUS_SEND_CODE_ERROR = 5;
    public static final int STATUS_MOBILE_KEY_CODE_ERROR = 6;
    public static final int STATUS_PASSPORT_ERROR = 7;
    public static final int STATUS_INVALID_TOKEN = 10;
    public static final int STATUS_NETWORK_ERROR = 9;
    public static final int STATUS_DB_EXCEPTION = -1;

    public static final int STATUS_PASSWORD_ERROR = 105;
    public static final int STATUS_CDKEY = 109;

    public static final int STATUS_ACCOUNT_ERROR = 207;
    public static final int STATUS_ACCOUNT_UNEXIST = 201;

    public static final int STATUS_ACCOUNT_EXIST = 101;
    public static final int STATUS_ACCOUNT_ILLEGAL = 102;
    public static final int STATUS_MSG_ERROR = 13;
    public static final int STATUS_EXCESS_LOGIN = 15;
    public static final int STATUS_EXCESS_REGISTER = 16;
    public static final int STATUS_CAPTCHA = 17;
    public static final int STATUS_EXCESS_SEND_MSG = 14;
    public static final int STATUS_SERVER_SAVE_CODE_ERROR = 4;
    public static final int STATUS_SERVER_SAVE_MSG_ERROR = 3;
    public static final int STATUS_EXCESS_SESSION = 18;
    public static final int STATUS_NEED_VERIFY = 19;
    /**
     * Because this is an int it defaults to 0, so a response whose status was never set reports
     * isSuccess as true.
     */
    private int status;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public int getStatus() {

        return status;
    }

    public boolean isCdKey() {
        return status == STATUS_CDKEY;
    }

    /**
     * Flagged as neither serialized nor deserialized, so this derived value is not treated as a
     * JSON field.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

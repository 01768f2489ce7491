/*
 * Models a payment-status reply that does not extend BaseResponse. It has its own code and msg
 * fields and an FCMPayStatus payload read from the JSON field data.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.FCMPayStatus;

public class GetPayInfoResponse {

    private static final long serialVersionUID = -3576833116857007847L;

    private int code;
    private String msg;

    @JSONField(name = "data")

    private FCMPayStatus fcmPayStatus;

    public int getCode() {
        return code;
    }

    /**
     * Returns the same field as getFcmPayStatus.
     */
    public FCMPayStatus getFCMPayStatus() {
        return fcmPayStatus;
    }

    public FCMPayStatus getFcmPayStatus() {
        return fcmPayStatus;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Success means code 30100. Any other code, including the default 0, is a failure.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isSuccess() {
        return code == 30100;
    }

    public void setCode(int status) {
        this.code = status;
    }

    public void setFcmPayStatus(FCMPayStatus fcmPayStatus) {
        this.fcmPayStatus = fcmPayStatus;
    }

    public void setMsg(String desc) {
        this.msg = desc;
    }

}

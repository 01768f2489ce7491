/*
 * Models a guest-mode reply that holds a list of GuestModeFCMStatus entries from the JSON field
 * data. Its own code and msg sit alongside the inherited status and desc.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.GuestModeFCMStatus;

import java.util.List;

public class GuestModeFCMResponse extends BaseResponse {

    private static final long serialVersionUID = -3576833116857007847L;

    private int code;
    private String msg;

    @JSONField(name = "data")

    private List<GuestModeFCMStatus> guestModeFCMStatus;

    public int getCode() {
        return code;
    }

    public List<GuestModeFCMStatus> getGuestModeFCMStatus() {
        return guestModeFCMStatus;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Replaces the inherited status check. Here success means code 30100, and the inherited status
     * field is not consulted.
     */
    @Override
    @JSONField(deserialize = false, serialize = false)
    public boolean isSuccess() {
        return code == 30100;
    }

    public void setCode(int status) {
        this.code = status;
    }

    public void setGuestModeFCMStatus(List<GuestModeFCMStatus> guestModeFCMStatus) {
        this.guestModeFCMStatus = guestModeFCMStatus;
    }

    public void setMsg(String desc) {
        this.msg = desc;
    }

}

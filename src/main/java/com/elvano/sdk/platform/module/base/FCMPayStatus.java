/*
 * Holds two raw int fields, forbid_status and is_forbid, with getters and setters named to match.
 */
package com.elvano.sdk.platform.module.base;

public class FCMPayStatus {
    public int forbid_status;
    public int is_forbid;

    public int getForbid_status() {
        return forbid_status;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public void setForbid_status(int forbid_status) {
        this.forbid_status = forbid_status;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }
}

/*
 * Extends the common reply with its JSON "data" object, parsed into an AccountStatus and returned
 * by getAccountStatus.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.AccountStatus;

/**
 * Reply of the account checks (checkAccount, getUserTypeByMobile, getMobileUser, real-name status).
 */
public class CheckAccountResponse extends BaseResponse {

    private static final long serialVersionUID = -4870437722914315322L;

    @JSONField(name = "data")
    private AccountStatus accountStatus;

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }
}

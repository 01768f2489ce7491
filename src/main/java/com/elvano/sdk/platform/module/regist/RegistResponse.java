package com.elvano.sdk.platform.module.regist;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

/**
 * Reply of a register request: the new account's user name and password.
 */
public class RegistResponse extends BaseResponse {

    private static final long serialVersionUID = 2733113460106402562L;

    @JSONField(name = "data")
    private User user;

    public User getUser() {
        return user;
    }
}

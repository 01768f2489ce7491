/*
 * Extends the common reply with its JSON "data" object, parsed into the Session that carries the
 * login's tokens and next action.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * Reply of the login requests.
 */
public class SessionResponse extends BaseResponse {

    private static final long serialVersionUID = -1496862651301416380L;

    @JSONField(name = "data")
    private Session session;

    public Session getSession() {
        return session;
    }
}

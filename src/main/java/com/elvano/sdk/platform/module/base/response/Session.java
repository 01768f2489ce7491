package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.Action;

import java.io.Serializable;

/**
 * The session a login reply hands out, with the action the server asks the SDK to show next.
 */
public class Session implements Serializable {

    private static final long serialVersionUID = 6301905744413437213L;

    private String uuid;

    private String token;

    @JSONField(name = "login_ts")
    private String loginTs;

    @JSONField(name = "session_id")
    private String sessionId;

    /**
     * The key that signs the requests made under this session.
     */
    @JSONField(name = "session_key")
    private String sessionKey;

    private String nickname;

    private int type;

    private Action action;

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }

    public String getLoginTs() {
        return loginTs;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public Action getAction() {
        return action;
    }
}

/*
 * Maps one row of the Account table through the framework's annotations: an integer id,
 * credentials, uuid, login time, guest flag, session id and key, sequence and token. Four fields
 * take snake_case column names through @Column. Only the session id and key, the sequence and the
 * token have setters, so the rest are read-only here.
 */
package com.elvano.sdk.platform.module.base;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

/**
 * Row type of the legacy table "Account" that older SDK versions kept. InitManager moves its rows
 * into Accounts and drops it; the session values lived in preferences then.
 */
@Table(name = "Account")
public class Account {

    /**
     * The row's key; no getter or setter exposes it.
     */
    @Id
    private int id;

    private String username;

    private String password;

    private String uuid;

    @Column(column = "login_time")
    private long loginTime;

    @Column(column = "is_guest")
    private boolean isGuest;

    @Column(column = "session_id")
    private String sessionId;

    @Column(column = "session_key")
    private String sessionKey;

    private int sequence;

    private String token;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUuid() {
        return uuid;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

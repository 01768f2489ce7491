/*
 * Holds one saved login as a row of the Accounts table. InitManager fills it when it moves rows
 * over from the older Account table. @Column gives snake_case column names, @Id marks the key and
 * @Unique marks username. Apart from toString, every method is a plain getter or setter, so no
 * value is checked or converted here.
 */
package com.elvano.sdk.platform.module.base;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.annotation.Unique;

import java.io.Serializable;

@Table(name = "Accounts")
public class Accounts implements Serializable {


    /**
     * The UID is fixed, so serialized Accounts objects stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -2367285786215758365L;

    @Id
    private       int     id;
    /**
     * 用户名
     */
    @Unique
    private       String  username;
    /**
     * 用户密码
     */
    private       String  password;
    /**
     * 用户登陆id
     */
    private       String  uuid;
    /**
     * 登陆时间
     */
    @Column(column = "login_time")
    private       long    loginTime;
    @Column(column = "is_guest")
    private boolean isGuest;

    /**
     * During migration InitManager writes 6 for guest accounts and 2 for all others.
     */
    private       int     type;

    /**
     * 当前账号的sessionId
     */
    @Column(column = "session_id")
    private String  sessionId;
    /**
     * 当前用户的sessionKey
     */
    @Column(column = "session_key")
    private String  sessionKey;
    /**
     * 当前的序列号
     */
    private       int     sequence;

    /**
     * 当前用户的token
     */
    private String token;



    public int getId ()
    {
        return id;
    }

    public long getLoginTime ()
    {
        return loginTime;
    }

    public String getPassword ()
    {
        return password;
    }

    public int getSequence ()
    {
        return sequence;
    }

    public String getSessionId ()
    {
        return sessionId;
    }

    public String getSessionKey ()
    {
        return sessionKey;
    }

    public String getToken ()
    {
        return token;
    }

    public int getType ()
    {
        return type;
    }

    public String getUsername ()
    {
        return username;
    }

    public String getUuid ()
    {
        return uuid;
    }

    public boolean isGuest ()
    {
        return isGuest;
    }

    public void setGuest (boolean guest)
    {
        isGuest = guest;
    }

    public void setId (int id)
    {
        this.id = id;
    }


    public void setLoginTime (long loginTime)
    {
        this.loginTime = loginTime;
    }

    public void setPassword (String password)
    {
        this.password = password;
    }

    public void setSequence (int sequence)
    {
        this.sequence = sequence;
    }

    public void setSessionId (String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setSessionKey (String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    public void setToken (String token)
    {
        this.token = token;
    }

    public void setType (int type)
    {
        this.type = type;
    }

    public void setUsername (String username)
    {
        this.username = username;
    }

    public void setUuid (String uuid)
    {
        this.uuid = uuid;
    }

    /**
     * Builds the text from every field, password, sessionKey and token included.
     */
    @Override
    public String toString ()
    {
        return "Accounts{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", uuid='" + uuid + '\'' +
                ", loginTime=" + loginTime +
                ", isGuest=" + isGuest +
                ", type=" + type +
                ", sessionId='" + sessionId + '\'' +
                ", sessionKey='" + sessionKey + '\'' +
                ", sequence=" + sequence +
                ", token='" + token + '\'' +
                '}';
    }
}

package com.elvano.sdk.platform.module.base;

import java.io.Serializable;

/**
 * A user name and password: a registered or stored guest account, or the one a login was asked
 * for.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 4164734913373046021L;

    private String username;
    private String password;

    public User() {
    }

    public User(String username) {
        this.username = username;
    }

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

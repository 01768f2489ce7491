/*
 * Lazily created singleton that holds an account, a password and a token as plain fields. Each
 * setter stores its value as given with no checks, and each getter returns null until its setter
 * has run.
 */
package com.elvano.sdk.platform.module.regist;

public class RegistInfo {

    private static RegistInfo instance = null;
    private String account;
    private String password;
    private String token;

    private RegistInfo() {
        // 私有构造方法，防止外部实例化
    }

    public static RegistInfo getInstance() {
        if (instance == null) {
            instance = new RegistInfo();
        }
        return instance;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setPassword(String pw) {
        this.password = pw;
    }

    public String getPassword() {
        return password;
    }

    public void setToken(String tok) {
        this.token = tok;
    }

    public String getToken() {
        return token;
    }
}

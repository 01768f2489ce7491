package com.elvano.sdk.platform.module.regist.form;

/**
 * Receives a register form that passed its checks.
 */
public interface RegistAccountListener {

    void onRegister(String username, String password, String captchaCode, String captchaKey);
}

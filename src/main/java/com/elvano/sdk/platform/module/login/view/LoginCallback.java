/*
 * Receives login input, and the base onLogin does nothing. The form listeners pass the account
 * text, password text, captcha input and captcha key, in that order.
 */
package com.elvano.sdk.platform.module.login.view;

public class LoginCallback {
    public void onLogin(String username, String password, String str, String userId) {

    }
}

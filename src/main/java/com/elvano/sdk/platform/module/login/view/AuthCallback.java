/*
 * Receives the entered name, ID type and number; the base method ignores them.
 */
package com.elvano.sdk.platform.module.login.view;

public class AuthCallback {
    public void onAuthResult(String realName, int type, String idNumber) {
    }
}

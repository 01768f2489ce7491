/*
 * Callback whose onResult takes three strings and does nothing unless a subclass overrides it.
 */
package com.elvano.sdk.platform.module.login.view;

public class AccountResultCallback {
  public void onResult(String account, String password, String captcha) {}
}

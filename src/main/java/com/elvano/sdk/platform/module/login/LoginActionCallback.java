/*
 * Parameterless callback run when a login-related action finishes, such as setRealName.
 */
package com.elvano.sdk.platform.module.login;

public interface LoginActionCallback {

  void onAction();
}

/*
 * Callback with an empty notifyAction that does nothing unless a subclass overrides it.
 */
package com.elvano.sdk.platform.module.login.view;

public class SimpleCallback {
  public void notifyAction() {}
}

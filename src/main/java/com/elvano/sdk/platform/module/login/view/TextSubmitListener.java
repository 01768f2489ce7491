/*
 * Receives the phone text that AccountSubmitListener has already validated.
 */
package com.elvano.sdk.platform.module.login.view;

public abstract interface TextSubmitListener
{
  public abstract void onSubmit(String paramString);
}

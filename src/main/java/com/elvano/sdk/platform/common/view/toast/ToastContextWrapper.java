/*
 * Wraps a base context together with a Toast and an optional ToastCallback that is set later
 * through setCallback.
 */
package com.elvano.sdk.platform.common.view.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

final class ToastContextWrapper extends ContextWrapper {

  @NonNull Toast toast;
  @Nullable ToastCallback callback;

  ToastContextWrapper(@NonNull Context base, @NonNull Toast toast) {
    super(base);
    this.toast = toast;
  }

  public void setCallback(@NonNull ToastCallback callback) {
    this.callback = callback;
  }

  /**
   * Each call builds a new WindowContextWrapper over the base application context and links it
   * back to this wrapper.
   */
  @Override public Context getApplicationContext() {
    return new WindowContextWrapper(this,
        getBaseContext().getApplicationContext());
  }
}

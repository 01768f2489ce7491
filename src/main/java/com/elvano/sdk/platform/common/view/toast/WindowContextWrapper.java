/*
 * Application-context wrapper that intercepts window service lookups and hands back a
 * ToastWindowManager tied to the originating ToastContextWrapper, while every other service name
 * falls through to the wrapped context.
 */
package com.elvano.sdk.platform.common.view.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.view.WindowManager;

final class WindowContextWrapper extends ContextWrapper {

  final ToastContextWrapper toastContext;

  WindowContextWrapper(ToastContextWrapper toastContext,
      @NonNull Context base) {
    super(base);
    this.toastContext = toastContext;
  }

  /**
   * A new ToastWindowManager is built on every WINDOW_SERVICE request, from the toast context and
   * the real WindowManager.
   */
  @Override public Object getSystemService(@NonNull String name) {
    return Context.WINDOW_SERVICE.equals(name)
        ? new ToastWindowManager(this.toastContext,
        (WindowManager) getBaseContext().getSystemService(name)) : super.getSystemService(
        name);
  }
}

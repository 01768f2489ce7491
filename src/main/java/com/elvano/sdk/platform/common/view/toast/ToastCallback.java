/*
 * Single-method callback interface that is handed a non-null Toast instance.
 */
package com.elvano.sdk.platform.common.view.toast;

import android.support.annotation.NonNull;
import android.widget.Toast;

public interface ToastCallback {

  void onToast(@NonNull Toast toast);
}

/*
 * Result of the forced authentication from the guest-mode check. Success resets loginState to 0.
 * Failure falls back to checkRealNameStatus through the owning callbacks.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.callback.RealNameCallback;

class RealNameFcmCallback implements RealNameCallback {
  final GuestModeFcmCallback fcmCallback;

  RealNameFcmCallback(GuestModeFcmCallback guestModeFcmCallback) {
    fcmCallback = guestModeFcmCallback;
  }

  @Override
  public void onResult(boolean result, String realName, String idCode) {
    if (result) {
      LoginManager.getInstance().loginState = 0;
    } else {
      fcmCallback.statusCallback.loginManager.checkRealNameStatus();
    }
  }
}

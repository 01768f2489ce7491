/*
 * Chooses the next step after the guest-mode FCM query. It either forces authentication of type
 * "2" through SdkManager, or falls back to LoginManager.checkRealNameStatus.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.OnGuestModeFCMResultListener;
import com.elvano.sdk.platform.module.base.GuestModeFCMStatus;

import java.util.List;

class GuestModeFcmCallback implements OnGuestModeFCMResultListener {
  final LoginStatusCallback statusCallback;

  GuestModeFcmCallback(LoginStatusCallback loginStatusCallback) {
    statusCallback = loginStatusCallback;
  }

  @Override
  public void onResult(boolean result, List<GuestModeFCMStatus> list) {
    // The list is read only when result is true; the request callback passes null on every failure
    // path.
    if (result) {
      // Only the first entry counts. is_fcm 1 together with fcm_status 4 forces authentication. An
      // empty list or any other values fall through to checkRealNameStatus.
      if (!list.isEmpty() && list.get(0).getIs_fcm() == 1
          && list.get(0).getFcm_status() == 4) {
        SdkManager.getInstance().showAuthenticationFore(statusCallback.context, "2",
            new RealNameFcmCallback(this));
      } else {
        statusCallback.loginManager.checkRealNameStatus();
      }
    } else {
      statusCallback.loginManager.checkRealNameStatus();
    }
  }
}

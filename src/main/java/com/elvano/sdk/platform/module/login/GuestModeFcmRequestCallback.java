/*
 * Turns the HTTP reply of the guest-mode FCM query into a single OnGuestModeFCMResultListener
 * call. The result is true with the status list only when the response exists, reports success and
 * carries a list. A null response, a failed response, a missing list or an HTTP failure each
 * report false with null. A null listener means nothing is reported.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.callback.OnGuestModeFCMResultListener;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.module.base.response.GuestModeFCMResponse;

class GuestModeFcmRequestCallback extends ProgressRequestCallback<GuestModeFCMResponse> {
  final LoginManager loginManager;
  final OnGuestModeFCMResultListener listener;

  GuestModeFcmRequestCallback(LoginManager loginManager, Context context,
      OnGuestModeFCMResultListener listener) {
    super(context);
    this.loginManager = loginManager;
    this.listener = listener;
  }

  /**
   * The base onSuccess runs first in every branch, before the listener is told.
   */
  public void handleResponse(GuestModeFCMResponse response) {
    super.onSuccess(response);
    if (response == null) {
      if (listener != null) {
        listener.onResult(false, null);
      }
    } else if (!response.isSuccess()) {
      if (listener != null) {
        listener.onResult(false, null);
      }
    } else if (response.getGuestModeFCMStatus() == null) {
      if (listener != null) {
        listener.onResult(false, null);
      }
    } else {
      if (listener != null) {
        listener.onResult(true, response.getGuestModeFCMStatus());
      }
    }
  }

  @Override
  public void onFailure(HttpException exception, String errMsg) {
    if (listener != null) {
      listener.onResult(false, null);
    }
  }

  @Override
  public void onSuccess(GuestModeFCMResponse response) {
    // Every successful reply goes through handleResponse.
    handleResponse((GuestModeFCMResponse) response);
  }
}

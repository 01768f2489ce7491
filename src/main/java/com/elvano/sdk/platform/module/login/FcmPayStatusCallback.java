/*
 * Public callback for a pay-status query: a result flag plus the FCMPayStatus.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.module.base.FCMPayStatus;

public interface FcmPayStatusCallback {

  void onPayStatusResult(boolean result, FCMPayStatus status);
}

/*
 * Callback for an account-status query: a success flag plus the status, which receivers treat as
 * possibly null.
 */
package com.elvano.sdk.platform.module.login;

import com.elvano.sdk.platform.module.base.AccountStatus;

interface AccountStatusCallback {

  void onStatusResult(boolean success, AccountStatus status);
}

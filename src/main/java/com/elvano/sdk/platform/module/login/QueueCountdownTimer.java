/*
 * Countdown for the login queue screen. Each tick writes the remaining whole seconds to the queue
 * view. When time runs out it opens the account-select screen with a null mobile and finishes the
 * activity.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;
import android.os.CountDownTimer;

import com.elvano.sdk.platform.SdkActivity;

class QueueCountdownTimer extends CountDownTimer {
  final QueueModel queueModel;
  final SdkActivity activity;

  QueueCountdownTimer(QueueModel queueModel, long count, long countDownInterval,
      SdkActivity sdkActivity) {
    super(count, countDownInterval);
    this.queueModel = queueModel;
    activity = sdkActivity;
  }

  @Override
  public void onFinish() {
    LoginManager.getInstance().showSelectModel((Context) activity, (String) null);
    activity.finish();
  }

  @Override
  public void onTick(long millisUntilFinished) {
    if (millisUntilFinished > 0) {
      // Integer division truncates: 5400 ms shows "5s" and 900 ms shows "0s".
      long second = millisUntilFinished / 1000;
      String message = second + "s";
      queueModel.queueView.setMessage(message);
    }
  }
}

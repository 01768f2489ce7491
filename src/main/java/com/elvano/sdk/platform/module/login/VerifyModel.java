/*
 * Loading screen that shows an account's name and, after one second, runs VerifyRunnable with that
 * account. For type 11 accounts the name prefix is stripped and the label is hidden.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.login.view.LoginLoadingView;

public class VerifyModel extends BaseModule {

  public VerifyModel(SdkActivity activity, Intent intent) {
    this.activity = activity;
    LoginLoadingView view = new LoginLoadingView(activity);
    this.activity.setContentView(view);

    // Requires the intent to carry a serializable Accounts under "account".
    Accounts account = (Accounts) intent.getSerializableExtra("account");
    String name = account.getUsername();
    // third-party accounts carry a "qquser"/"wxuser" prefix in their user name
    if (account.getType() == 11) {
      // "qquser123" becomes "123"; when neither prefix is present, the "wxuser" removal leaves the
      // name unchanged.
      name = name.replace(name.contains("qquser") ? "qquser" : "wxuser", "");
      view.setLabelVisible(false);
    }
    view.setAccountName(name);
    Log.d("11111", "1111111" + name);
    // new Handler() binds to the calling thread's Looper, so the constructor must run on a Looper
    // thread such as the main thread.
    new Handler().postDelayed(new VerifyRunnable(this, account), 1000);
  }

  @Override
  public boolean launch() {
    return true;
  }
}

/*
 * Creates a device account and then logs it in, using two chained signed POST requests.
 * loginWithCallback stores the context and calls register, which asks for a type "6" account for
 * this device id. register wraps the given Callback in RegisterCallback. When that Callback is a
 * LoginRequestCallback, a registered User leads to login, whose response goes to
 * SessionLoginCallback. Both requests add channel_id only when a channel is configured, and both
 * share the one loading dialog held in the dialog field.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.common.LoadingDialog;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

public class AccountLoginHelper {

  /**
   * Set only by loginWithCallback. showLoading and dismissLoading read this field rather than any
   * method parameter, so the dialog appears only when the context given there is an Activity.
   */
  Context context;
  private LoadingDialog dialog;

  /**
   * Reached from LoginRequestCallback after registration succeeds. It posts the user's name and
   * password together with the os and device id. The loading dialog is already showing at this
   * point, so only its message changes.
   */
  final void login(Context context, User user, AccountCallback callback) {
    showLoading("正在登录...");
    RequestParams params = new RequestParams();
    params.addBodyParameter("username", user.getUsername());
    params.addBodyParameter("password", user.getPassword());
    params.addBodyParameter("os", DeviceUtils.getOs());
    params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
    String channel = ConfigManager.getInstance().getGameConfig().getChannel();
    if (!TextUtils.isEmpty(channel)) {
      params.addBodyParameter("channel_id", channel);
    }
    DeviceUtils.signParams(params);
    HttpSender sender = new HttpSender();
    sender.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/V4s/tLogin", params,
        new SessionLoginCallback(this, callback, context, user));
  }

  /**
   * Asks the server for a type "6" account tied to this device's id. The caller's Callback gets
   * the outcome through RegisterCallback.
   */
  private void register(Context context, final Callback<User> callback) {
    showLoading("正在注册...");
    RequestParams params = new RequestParams();
    params.addBodyParameter("type", "6");
    params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
    String channel = ConfigManager.getInstance().getGameConfig().getChannel();
    if (!TextUtils.isEmpty(channel)) {
      params.addBodyParameter("channel_id", channel);
    }
    DeviceUtils.signParams(params);
    HttpSender sender = new HttpSender();
    sender.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/V4s/register", params,
        new RegisterCallback(this, context, callback));
  }

  /**
   * A dialog that is already showing is reused by changing its text. Otherwise a new
   * non-cancelable one is built, and show() is skipped while the Activity is finishing. Nothing
   * happens when the context field is not an Activity.
   */
  private void showLoading(String msg) {
    if (context instanceof Activity) {
      if (dialog != null && dialog.isShowing()) {
        dialog.setMessage(msg);
      } else {
        dialog = new LoadingDialog((Activity) context);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        if (!((Activity) context).isFinishing()) {
          dialog.show();
        }
      }
    }
  }

  /**
   * Skips the dismiss for a finishing Activity or a missing or hidden dialog. Any exception from
   * dismissing is swallowed.
   */
  protected void dismissLoading() {
    try {
      if (context instanceof Activity) {
        Activity actvity = (Activity) context;
        if (actvity != null && !actvity.isFinishing() && dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * The context must be stored before register runs, or the loading dialog is not shown. Failure
   * at either step is meant to reach callback.onLoginFailed through LoginRequestCallback.
   */
  public void loginWithCallback(Context context, AccountCallback callback) {
    this.context = context;
    register(context, new LoginRequestCallback(this, callback, context));
  }
}

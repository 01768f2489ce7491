/*
 * A singleton that opens each recovery screen by launching SdkActivity with a "model" extra naming
 * the screen class plus that screen's data. It also sends the new-password request. openAccount
 * stores a session token that ForgotAccountModel later reads, so it must run before that screen
 * asks for the token. Every launch here sets FLAG_ACTIVITY_NEW_TASK.
 */
package com.elvano.sdk.platform.module.forgot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;

public class ForgotManager
{
	private static ForgotManager instance;
	private String sessionToken;

	private ForgotManager()
	{

	}

	/**
	 * Lazy creation is synchronized so concurrent first calls share one instance.
	 */
	public static final synchronized ForgotManager getInstance()
	{
		if (instance == null)
		{
			instance = new ForgotManager();
		}

		return instance;
	}

	public void openUnbind(Activity activity, String account)
	{
		Intent intent = new Intent(activity, SdkActivity.class);

		intent.putExtra("model", "com.elvano.sdk.platform.module.forgot.ForgotUnbindModel");
		intent.putExtra("account", account);
		// The new-task flag allows a launch from any context. openSetPassword and openAccount
		// accept a plain Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public void openCaptcha(Activity activity, String account, String mobile)
	{
		Intent intent = new Intent(activity, SdkActivity.class);

		intent.putExtra("model", "com.elvano.sdk.platform.module.forgot.ForgotCaptchaModel");
		intent.putExtra("mobile", mobile);
		intent.putExtra("account", account);
		// type 3 is the same value ForgotCaptchaModel passes to its base class.
		intent.putExtra("type", 3);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public void submitNewPassword(
		Activity activity,
		String account,
		String pwd,
		String mobileCodeKey,
		String sessionId,
		boolean upgrade)
	{
		RequestParams requestParams = new RequestParams();

		requestParams.addBodyParameter("username", account);
		requestParams.addBodyParameter("mobile_code_key", mobileCodeKey);
		// The account is sent as both username and mobile.
		requestParams.addBodyParameter("mobile", account);
		// Only the getMD5 value of the new password goes into the request body.
		requestParams.addBodyParameter("new_password", CryptUtils.getMD5(pwd));
		requestParams.addBodyParameter("session_id", sessionId);
		requestParams.addBodyParameter("version", "2.0");

		String channelId = ConfigManager.getInstance().getGameConfig().getChannel();

		// A channel id is added only when one is configured. An empty or null value is skipped.
		if (!TextUtils.isEmpty(channelId))
		{
			requestParams.addBodyParameter("channel_id", channelId);
		}

		// Shared device parameters are appended after the request-specific ones.
		DeviceUtils.addCommonParams(requestParams);

		HttpSender httpSender = new HttpSender();
		// The activity is passed twice, and upgrade is forwarded so the callback can tell the two
		// flows apart.
		PasswordResetCallback callback = new PasswordResetCallback(this, activity, activity, upgrade);

		httpSender.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/V4s/setNewPassword", requestParams, callback);
	}

	public void openSetPassword(
		Context activity,
		String account,
		String mobile,
		String mobileCodeKey,
		String sessionId,
		String backModel,
		boolean upgrade)
	{
		Intent intent = new Intent(activity, SdkActivity.class);

		intent.putExtra("model", "com.elvano.sdk.platform.module.forgot.ForgotSetPwdModel");
		intent.putExtra("account", account);
		intent.putExtra("mobile", mobile);
		intent.putExtra("mobile_code_key", mobileCodeKey);
		intent.putExtra("session_id", sessionId);
		intent.putExtra("back_model", backModel);
		intent.putExtra("upgrade", upgrade);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public void openAccount(Context activity, String account, String sessionToken, boolean isFromAccount)
	{
		// Stored before the launch so the new screen can read it through getSessionToken.
		this.sessionToken = sessionToken;

		Intent intent = new Intent(activity, SdkActivity.class);

		intent.putExtra("account", account);
		intent.putExtra("from_account", isFromAccount);
		intent.putExtra("model", "com.elvano.sdk.platform.module.forgot.ForgotAccountModel");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public String getSessionToken()
	{
		return sessionToken;
	}

	public void dialPhone(Activity activity, String phone)
	{
		try
		{
			// Dashes are removed, so "400-000-0000" becomes "4000000000".
			phone = phone.replaceAll("-", "");

			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

			if (!(activity instanceof Activity))
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			// ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			// Any failure, such as a null phone or no app to handle the intent, shows a toast.
			ToastUtils.showShortToast(activity, "不支持拨打电话");
			e.getMessage();
		}
	}

}

/*
 * Builds the POST requests for sending, verifying and account-checking an SMS code. Each is handed
 * to HttpSender with a matching progress callback that reports back through the caller's Callback.
 * The single instance is created on first use and reused, and it holds no other state. Every
 * request carries the common device parameters from DeviceUtils, plus the channel id when it is
 * non-empty.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.MobileCodeKey;

public final class MobileCodeApi {

	private MobileCodeApi() {

	}

	private static MobileCodeApi instance = null;

	public static MobileCodeApi getInstance() {
		if (instance == null) {
			instance = new MobileCodeApi();
		}
		return instance;
	}

	public void requestCode(Context context, String mobile, int type,
			Callback<String> callback) {
		// The device uuid is sent with the request and also given to SendCodeCallback, which
		// passes it to the caller's onSuccess. SendCodeModel keeps it as captchaToken and sends it
		// back as uuid in verifyCode.
		String uuid = DeviceUtils.getUuid(context);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("mobile", mobile);
		requestParams.addBodyParameter("uuid", uuid);
		requestParams.addBodyParameter("type", String.valueOf(type));
		// Channel is added only when a game config exists and its channel is non-empty.
		GameConfig config = ConfigManager.getInstance().getGameConfig();
		if (config != null) {
			String channel = config.getChannel();
			if (!TextUtils.isEmpty(channel)) {
				requestParams.addBodyParameter("channel_id", channel);
			}
		}
		DeviceUtils.addCommonParams(requestParams);
		LogUtils.e("https://sdk.example/V4s/sendCode" + requestParams.toString());
		// The same context serves as the progress dialog context and for toasts and reports.
		new HttpSender().send(HttpRequest.HttpMethod.POST,
				"https://sdk.example/V4s/sendCode", requestParams,
				new SendCodeCallback(this, context, context, callback, uuid));
	}

	public void verifyCode(Context context, String mobile, int type,
			String code, String uuid, String sessionId,
			Callback<MobileCodeKey> callback) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("mobile", mobile);
		requestParams.addBodyParameter("type", String.valueOf(type));
		requestParams.addBodyParameter("code", code);
		requestParams.addBodyParameter("version", "2.0");
		// An empty or null uuid is sent as "0", e.g. when the code was sent through checkAccount
		// and no token was kept.
		if (TextUtils.isEmpty(uuid)) {
			uuid = "0";
		}
		// session_id is included only when non-empty; SendCodeModel supplies it from the intent or
		// from the account check.
		if (!TextUtils.isEmpty(sessionId)) {
			requestParams.addBodyParameter("session_id", sessionId);
		}
		String channel = ConfigManager.getInstance().getGameConfig()
				.getChannel();
		if (!TextUtils.isEmpty(channel)) {
			requestParams.addBodyParameter("channel_id", channel);
		}
		requestParams.addBodyParameter("uuid", uuid);
		DeviceUtils.addCommonParams(requestParams);
		// 参数中含验证码和会话, 只记录地址
		LogUtils.e("https://sdk.example/V4s/checkCode");
		new HttpSender().send(HttpRequest.HttpMethod.POST,
				"https://sdk.example/V4s/checkCode", requestParams,
				new CheckCodeCallback(this, context, context, callback));
	}

	public void checkAccount(Context context, String msg,
			Callback<AccountStatus> callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", msg);
		// send_sms is fixed at "1"; the success response carries the AccountStatus whose session
		// id AccountStatusCallback treats as a sent code.
		params.addBodyParameter("send_sms", "1");
		String channel = ConfigManager.getInstance().getGameConfig()
				.getChannel();
		if (!TextUtils.isEmpty(channel)) {
			params.addBodyParameter("channel_id", channel);
		}
		DeviceUtils.addCommonParams(params);
		// Unlike the other two calls, this one passes a progress message while the account is
		// checked.
		new HttpSender().send(HttpRequest.HttpMethod.POST,
				"http://sdk.example/V4s/checkAccount", params,
				new CheckAccountCallback(this, context, "正在检测账号...", context,
						callback));
	}

}

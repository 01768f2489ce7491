/*
 * Bridges game calls to platform services: order creation, login verification and a generic "other
 * info" HTTP request. Each static method gathers its inputs, calls the platform layer
 * asynchronously, and sends the outcome either to the caller's callback or to the shared
 * CallBackListenerManager. getOrderId builds its request from GameData, SdkConfig and the device
 * ID. loginVerify turns a JSON payload into a token before verifying it. getOtherInfo POSTs a map
 * to one configured URL, or to a URL list when that URL is empty.
 */
package com.elvano.su.platform.utils;

import android.text.TextUtils;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelHttpApi.MelleRelHttpMethod;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.util.DeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginTools extends BaseTools {

	/**
	 * Results arrive later through the platform callback, not on return. callBack runs only when
	 * the code is 1. Any other code goes to the shared pay-result listener, so the caller gets no
	 * direct notice of failure.
	 */
	public static void getOrderId(String payPlugin, int price,
			int payController, String payParam, String itemInfo,
			String specialField, GameData data, final IOrderIdSuccessCallBack callBack) {

		String paySdkId = SdkConfig.getInstance().getSdkIdByName(payPlugin);
		String server = data.getServerId();
		String deviceId = DeviceUtil.getDeviceID(MelleRelManager.getInstance().getActivity());
		String characterId = data.getRoleId();
		// Unix time in whole seconds as text; integer division drops the milliseconds, e.g.
		// 12345678 ms gives "12345".
		String timestamp = (System.currentTimeMillis() / 1000) + "";
		String userId = data.getAccountId();
		// Copied into a final local so the anonymous callback below can read it.
		final String orderSource = payParam;
		MelleRelComImpl.getOrderId(price, userId, paySdkId, server, payController, deviceId, orderSource,
				itemInfo, characterId, timestamp, specialField,
				new IGetOrderIdCallBack(){

					@Override
					public void callBack(int code, String msg, String orderId) {

						if(1 == code){
							// The shared listener is notified before the caller's own callback.
							CallBackListenerManager.getInstance().callGetOrderIdSuccessResult(msg, code, orderId);
							// The caller receives getRelPid's value, built from the original pay
							// parameter and the server message, rather than the raw message.
							String relpid = getRelPid(orderSource, msg);
							callBack.onSuccess(relpid, orderId);
						}else{
							CallBackListenerManager.getInstance().callPayResult(msg, code);
						}
					}

				});
	}

	/**
	 * @param accountId      详见玩家账号(就是游戏渠道玩家的账号ID)
	 * @param json           详见验证传递的json数据
	 */
	public static void loginVerify(String accountId, JSONObject json) {
		
		// Null or empty JSON fails at once with -10106 and makes no network call. An empty
		// generated token fails with -10107. Otherwise the verify code and message go straight to
		// the login listener.
		if (json != null && json.length() > 0) {

			String token = MelleRelComImpl.generateTokenEx(json.toString());
			if (TextUtils.isEmpty(token)) {

				CallBackListenerManager.getInstance().callLoginResult("login verify token is empty", -10107);
			} else {
				MelleRelComImpl.loginVerify(accountId, token, new IVerifyCallBack(){

					@Override
					public void callBack(int code, String msg) {

						CallBackListenerManager.getInstance().callLoginResult(msg, code);					
					}

				});
			}
		} else {

			CallBackListenerManager.getInstance().callLoginResult("login verify json is empty", -10106);
		}
	}

	/*******************************    其他接口    ********************************/
	public static void getOtherInfo(Map<String, String> map, final IOtherJsonCallBack callback) {

		IHttpRequestJsonCallBack mOtherCallback = new IHttpRequestJsonCallBack() {

			@Override
			public void callBack(JSONObject json) {

				if (json != null && json.length() > 0) {
					try {
						// Status 1 passes the "data" object's JSON text in place of the message;
						// any other status passes msg. A missing key or a wrong type ends in the
						// catch with -10205.
						int status = json.getInt("status");
						String msg = json.getString("msg");
						if (status != 1) {
							callback.onCallBack(status, msg);
						} else {
							String data = json.getJSONObject("data").toString();
							callback.onCallBack(status, data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callback.onCallBack(-10205, getExceptionInfo(e));
					}

				} else {
					CallBackListenerManager.getInstance().callPayResult("pay json is empty", -10205);
				}
			}

		};
		// The single configured URL takes precedence; the URL array is used only when it is null
		// or empty.
		String url = MelleRelUrlManager.getInstance().getOtherUrl();

		if (!TextUtils.isEmpty(url)) {
			MelleRelHttpApi api = new MelleRelHttpApi();
			api.send(MelleRelHttpMethod.POST, url, map, mOtherCallback);
		} else {
			String[] urls = MelleRelUrlManager.getInstance().getOtherUrls();
			MelleRelHttpApi api = new MelleRelHttpApi();
			api.send(MelleRelHttpMethod.POST, urls, map, mOtherCallback);
		}
	}
}

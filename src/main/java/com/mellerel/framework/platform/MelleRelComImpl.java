package com.mellerel.framework.platform;

import com.mellerel.bcore.platform.internal.ErrorResult;
import com.mellerel.bcore.platform.internal.HttpCallbackListener;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.framework.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class MelleRelComImpl {

	/**
	 * 校验TOKEN
	 * 
	 * @see MelleRelComImpl#generateTokenEx(String)
	 */
	public static String generateToken(String token) {
		// This is an alias; both names end in PlatformHttp.generateToken.
		return generateTokenEx(token);
	}

	/**
	 * 校验TOKEN
	 */
	public static String generateTokenEx(String token) {
		return PlatformHttp.generateToken(token);
	}

	/**
	 * 获取订单号
	 */
	public static void getOrderId(int orderType, String price_point_code, String customProductName,
                                  String currencyType, int cuur, String serverId, String userId,
                                  String roleId, String notifyUrl, String sign, String customInfo,
                          final IGetOrderIdCallBack listener) {

		// Both outcomes reach listener with their code. An error arrives as the toString form of
		// errorResult, not as a structured object.
		PlatformHttp.getOrderId(orderType, price_point_code, customProductName, currencyType, cuur, serverId, userId, roleId,
				notifyUrl, sign, customInfo, new HttpCallbackListener() {
					@Override
					public void onSuccess(String result) {
						listener.callBack(ErrorCode.SUCCESS, result, orderId);
					}

					@Override
					public void onError(ErrorResult errorResult) {
						listener.callBack(errorResult.errorCode, errorResult.toString(), "");
					}
				});
	}

	/**
	 * 登录校验
	 */
	public static void loginVerify(String sdkUserId, String userToken, final IVerifyCallBack verifyCallBack) {
		// On error the caller gets the code and, as msg, a JSON object holding only "code".
		PlatformHttp.loginVerify(sdkUserId, userToken, new HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {
				verifyCallBack.callBack(ErrorCode.SUCCESS, result);
			}

			@Override
			public void onError(ErrorResult result) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("code", result.errorCode);
					verifyCallBack.callBack(result.errorCode, jsonObject.toString());
				} catch (JSONException e) {

				}
			}
		});
	}

}

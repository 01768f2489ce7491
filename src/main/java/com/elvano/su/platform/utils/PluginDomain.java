/*
 * Entry points for login verification, order creation and an extra info request, plus the global
 * domain choice that DomainHttpApi reads through getDomainType. getOrderId and loginVerify gather
 * request data from GameData, SdkConfig, DeviceUtil and MelleRelComImpl, then call DomainComImpl.
 * They report outcomes through CallBackListenerManager, and getOrderId also calls the caller's
 * callback on success. getOtherInfo posts the given params and hands a status and text to its own
 * callback.
 */
package com.elvano.su.platform.utils;

import android.text.TextUtils;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.IHttpRequestJsonCallBack;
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

public class PluginDomain extends BaseTools {

    public static final int DOMAIN_FIRST = 0;
    public static final int DOMAIN_SECOND = 1;

    /**
     * Static and shared by all callers, holding only DOMAIN_FIRST or DOMAIN_SECOND. Each
     * DomainHttpApi reads it when filling its cached domains, and since callers here create a new
     * instance per request, a change applies to later requests.
     */
    private static int domainType = DOMAIN_FIRST;

    public static void changeDomain(int type) {
        // Values other than 0 and 1 are ignored, leaving the current choice in place.
        if (type == DOMAIN_FIRST) {
            domainType = DOMAIN_FIRST;
        } else if (DOMAIN_SECOND == type) {
            domainType = DOMAIN_SECOND;
        }
    }

    public static int getDomainType() {
        return domainType;
    }

    public static void getOrderId(String jarName, int amount, int channelId,
                                  final String productId, String productName, String customData,
                                  GameData gameData, final IOrderIdSuccessCallBack callBack) {

        String payment_sdk_id = SdkConfig.getInstance().getSdkIdByName(jarName);
        String server_id = gameData.getServerId();
        String deviceId = DeviceUtil.getDeviceID(MelleRelManager.getInstance()
                .getActivity());
        String game_role_id = gameData.getRoleId();
        // Seconds since the epoch as a string, truncated by integer division, so 12345 ms becomes
        // "12".
        String time = System.currentTimeMillis() / 1000 + "";
        String userId = gameData.getAccountId();

        DomainComImpl.getOrderId(amount, userId, payment_sdk_id, server_id, channelId, deviceId, productId, productName, game_role_id, time, customData, new IGetOrderIdCallBack() {
            @Override
            public void callBack(int resultCode, String result,
                                 String originOrder) {
                // Code 1 counts as success here. The manager is told first, then the caller gets
                // rel_pid read from the reply (or productId if the reply has none) together with
                // the order id.
                if (1 == resultCode) {

                    CallBackListenerManager.getInstance()
                            .callGetOrderIdSuccessResult(result, resultCode,
                                    originOrder);
                    String rel_pid = getRelPid(productId, result);
                    callBack.onSuccess(rel_pid,originOrder);
                } else {
                    // Failures go to the pay result channel, and the caller's callback is not
                    // called in that case.
                    CallBackListenerManager.getInstance().callPayResult(result,
                            resultCode);
                }

            }
        });
    }

    public static void loginVerify(String userId, JSONObject json) {
        String token = null;
        // A null or empty response fails with -10106 and a blank generated token fails with
        // -10107. Both are reported as login results without any request. Otherwise every
        // verification outcome, success or not, goes to callLoginResult.
        if (json == null || json.length() <= 0) {
            CallBackListenerManager.getInstance().callLoginResult(
                    "login verify json is empty",
                    -10106);
            return;
        } else {
            String jsonStr = json.toString();
            token = MelleRelComImpl.generateTokenEx(jsonStr);
        }

        if (TextUtils.isEmpty(token)) {
            CallBackListenerManager.getInstance().callLoginResult(
                    "login verify token is empty",
                    -10107);
            return;
        }

        DomainComImpl.loginVerify(userId, token, new IVerifyCallBack() {
            @Override
            public void callBack(int resultCode, String result) {
                CallBackListenerManager.getInstance().callLoginResult(result,
                        resultCode);
            }
        });
    }

    public static void getOtherInfo(Map<String, String> params, final IOtherJsonCallBack callback) {
        IHttpRequestJsonCallBack mOtherCallback = new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {

                // A null or empty reply is reported as a pay result with -10205, and the caller's
                // callback is not called.
                if (json == null || json.length() <= 0) {
                    CallBackListenerManager.getInstance().callPayResult(
                            "pay json is empty",
                            -10205);
                    return;
                }
                try {
                    int status = json.getInt("status");
                    // msg is read before status is checked, so a success reply without msg also
                    // goes to the catch.
                    String msg = json.getString("msg");

                    // Status 1 passes the data object as a string; any other status passes msg.
                    if (status != 1) {
                        callback.onCallBack(status,msg);
                    } else {
                        String data = json.getJSONObject("data").toString();
                        callback.onCallBack(status,data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures, including data that is missing or not an object, reach the
                    // callback as -10205 with the exception's full stack text.
                    callback.onCallBack(-10205,getExceptionInfo(e));
                }
            }
        };

        String url = MelleRelUrlManager.getInstance().getOtherUrl();
        // A non-empty single other-URL is used first. Otherwise the URL list is used, and
        // DomainHttpApi sends only to its first entry.
        if (!TextUtils.isEmpty(url)) {
            DomainHttpApi httpApi = new DomainHttpApi();
            httpApi.send(MelleRelHttpMethod.POST, url, params, mOtherCallback);
            return;
        }

        String[] urls = MelleRelUrlManager.getInstance().getOtherUrls();
        DomainHttpApi httpApi = new DomainHttpApi();
        httpApi.send(MelleRelHttpMethod.POST, urls, params, mOtherCallback);
    }

}

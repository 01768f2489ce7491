/*
 * Sends the two server requests behind login verification and order creation, each as a POST
 * through a new DomainHttpApi that rewrites the URL's domain first. Both build a string map from
 * their arguments plus Base64-encoded device data from MelleRelManager, and take their URL list
 * from MelleRelUrlManager. Each turns the JSON reply into a status code and text, plus an order id
 * for orders, and hands them to the caller's callback. loginVerify also shows a progress bar on
 * the manager's activity and hides it once the reply is handled; getOrderId shows none.
 */
package com.elvano.su.platform.utils;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi.MelleRelHttpMethod;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;
import com.mellerel.framework.util.MelleRelStatLog.StatType;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.utils.ProgressBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainComImpl {

    private static final String sLogTag = DomainComImpl.class.getName();

    /**
     * 登录验证的函数
     */
    public static void loginVerify(String userId, String token,
                                   final IVerifyCallBack callBack) {
        MelleRelLog.d(sLogTag, "loginVerify");
        // Records the start of verification as a custom stat event before any network work.
        MelleRelStatLog.log(StatType.CUSTOM,
                MelleRelPublicVariables.STAT_EVENT_LOGIN_VERIFY_BEGIN, "", "");

        MelleRelLog.d(sLogTag, "loginVerify: 打开progressBar");
        // Shown before the request and hidden only inside the reply callback, after the caller's
        // callback has returned.
        ProgressBarUtil.showProgressBar(MelleRelManager.getInstance()
                .getActivity());
        MelleRelLog.d(sLogTag, "loginVerify: 开始拼接http参数");
        Map<String, String> loginParam = new HashMap<String, String>();
        loginParam.put("user_id", userId);
        loginParam.put("token", token);
        loginParam.put("data", CryptUtils.base64Encode(MelleRelManager
                .getInstance().getDeviceData().getBytes()));
        // Only the parameter names are logged here, while getOrderId logs the whole map.
        MelleRelLog.d(sLogTag, "loginParam=" + loginParam.keySet());
        String[] urls = MelleRelUrlManager.getInstance().getLoginVerifyUrls();
        MelleRelLog.d(sLogTag, "loginVerify: 拼接完毕，开始http请求");
        DomainHttpApi httpApi = new DomainHttpApi();
        httpApi.send(MelleRelHttpMethod.POST, urls, loginParam,
                new IHttpRequestJsonCallBack() {
                    @Override
                    public void callBack(JSONObject json) {
                        MelleRelLog.d(sLogTag, "loginVerify: http回调");
                        String msg = "";
                        int ret = 0;
                        try {
                            MelleRelLog.d(sLogTag, "loginVerify: 开始解析static msg");
                            // A null reply, or one missing status or msg, throws here. The catch
                            // turns it into LOGIN_VERIFY_JSON_ERROR with the exception message as
                            // the text.
                            ret = json.getInt("status");
                            msg = json.getString("msg");
                        } catch (Exception e) {
                            msg = e.getMessage();
                            e.printStackTrace();
                            ret = ErrorCode.LOGIN_VERIFY_JSON_ERROR;
                            MelleRelLog.d(sLogTag, "loginVerify: 登录验证失败");
                        }
                        // On success the caller gets the whole reply as a string instead of just
                        // msg.
                        if (ret == ErrorCode.SUCCESS) {
                            msg = json.toString();
                            MelleRelLog.d(sLogTag, "loginVerify: 登录验证成功");
                        }

                        // A null callBack is allowed, and the progress bar is still hidden
                        // afterwards.
                        if (callBack != null) {
                            MelleRelLog.d(sLogTag, "loginVerify: 开始调用httpcallback");
                            callBack.callBack(ret, msg);
                        }
                        MelleRelLog.d(sLogTag, "loginVerify: 关闭progressBar");
                        ProgressBarUtil.hideProgressBar(MelleRelManager
                                .getInstance().getActivity());
                    }
                });
    }

    /**
     * 获取orderid
     */
    public static void getOrderId(int amount, String userId,
                                  String payment_sdk_id, String server_id, int channel_id,
                                  String deviceId, String product_id, String product_name,
                                  String game_role_id, String time, String custom_data,
                                  final IGetOrderIdCallBack callBack) {

        MelleRelLog.d(sLogTag, "getOrderId");

        MelleRelLog.d(sLogTag, "getOrderId: 开始拼接http参数");
        Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("user_id", userId);
        payParam.put(MelleRelPublicVariables.OSDK_CONFIG_ID, PlatformConfig
                .getInstance().getData(MelleRelPublicVariables.OSDK_CONFIG_ID,
                        "0"));
        payParam.put("payment_sdk_id", payment_sdk_id);
        payParam.put("server_id", server_id);
        // A channel_id of 0 means the manager's own channel id is sent. Any other value is sent as
        // given, so 7 becomes "7".
        if (channel_id == 0) {
            payParam.put("channel_id", MelleRelManager.getInstance()
                    .getChannelId());
        } else {
            payParam.put("channel_id", String.valueOf(channel_id));
        }

        payParam.put("amount", String.valueOf(amount));
        payParam.put("device_id", deviceId);
        payParam.put("version", "1.0");
        payParam.put("product_id", product_id);
        payParam.put("product_name", product_name);
        payParam.put("game_role_id", game_role_id);

        payParam.put("time", time);
        payParam.put("custom_data", custom_data);

        payParam.put("data", CryptUtils.base64Encode(MelleRelManager
                .getInstance().getDeviceData().getBytes()));

        // The scheme id is sent only when the platform config holds a non-empty value for it.
        // Otherwise the key is left out of the request.
        if (!PlatformConfig.getInstance()
                .getData(MelleRelPublicVariables.SCHEME_ID, "").equals("")) {
            payParam.put(
                    MelleRelPublicVariables.SCHEME_ID,
                    PlatformConfig.getInstance().getData(
                            MelleRelPublicVariables.SCHEME_ID, ""));
        }
        MelleRelLog.d(sLogTag, "payParam=" + payParam.toString());
        String[] urls = MelleRelUrlManager.getInstance().getOrderIDUrls();
        MelleRelLog.d(sLogTag, "getOrderId: 拼接http参数结束，开始http请求");
        DomainHttpApi httpApi = new DomainHttpApi();
        httpApi.send(MelleRelHttpMethod.POST, urls, payParam,
                new IHttpRequestJsonCallBack() {

                    @Override
                    public void callBack(JSONObject json) {
                        MelleRelLog.d(sLogTag, "getOrderId: http回调");
                        String orderId = "";
                        String msg = "";
                        int ret = 0;
                        try {
                            MelleRelLog.d(sLogTag,
                                    "getOrderId: 开始解析static msg orderid");
                            ret = json.getInt("status");
                            // Failure replies supply msg and success replies supply orderId, so
                            // orderId stays empty on every non-success status.
                            if (ret != ErrorCode.SUCCESS) {
                                MelleRelLog.d(sLogTag, "getOrderId: 获取订单号失败");
                                msg = json.getString("msg");
                            } else {
                                orderId = json.getString("orderId");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MelleRelLog.d(sLogTag,
                                    "getOrderId: 解析崩溃获取订单号失败");
                            ret = ErrorCode.GET_ORDER_ID_JSON_ERROR;
                            msg = e.getMessage();
                        }

                        MelleRelLog.d(sLogTag, "json result :"
                                + json + ",status=" + ret + ", msg="
                                + msg);
                        if (callBack != null) {
                            MelleRelLog.d(sLogTag, "getOrderId: http回调");
                            // The second argument is the full reply whenever one arrived, so msg
                            // reaches the caller only when json is null. For example, a reply with
                            // status 0 gives code 0, the whole JSON text, and an empty order id.
                            callBack.callBack(
                                    ret,
                                    (json != null) ? json.toString() : msg,
                                    orderId);
                        }
                    }
                });
    }
}

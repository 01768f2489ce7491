/*
 * Builds and sends the SDK's payment and login HTTP requests and routes their JSON replies back to
 * callers. Every method is static and keeps no state of its own. The methods read shared
 * configuration from ConfigHandler, BCoreUrls, PlatformData and PlatformModule, and store
 * agreement data through PreferenceTools. Order creation and login verification are asynchronous
 * and report through IOrderCallback or IVerifyCallback, while consumeOrder and getOrderList call
 * sendSync and return the raw reply string. The two order-check methods forward parsed results to
 * the PlatformCallback singleton, and generateToken builds its string locally without any network
 * call.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.queue.QueueUtil;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreHttp.BCoreHttpListener;
import com.elvano.bcore.base.BCoreHttp.BCoreHttpMethod;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.mellerel.framework.util.StringUtil;
import com.elvano.bcore.utils.ProgressBarUtil;
import com.elvano.bcore.utils.UesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

public class PlatformHttp {

    /**
     * Requests a new order ID from the order URLs. Each argument is sent under the server key set
     * beside it, for example productCode as user_id, couponId as server_id and gameId as
     * custom_data. language, region and currencyCode are added only when non-empty, so the nulls
     * passed by the short overload are skipped.
     */
    public static void getOrderId(float price, String productCode, String paymentSdkId, String couponId,
                                  int channelId, String deviceId,
                                  String productId, String productName, String roleId,
                                  String timestamp, String gameId, String language, String region, String currencyCode, IOrderCallback callback) {

        BCoreLog.d("getOrderId");
        Map<String, String> paramsMaps = new HashMap<String, String>();//payParam
        paramsMaps.put("user_id", productCode);
        paramsMaps.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        paramsMaps.put("payment_sdk_id", paymentSdkId);
        paramsMaps.put("server_id", couponId);
        if (!TextUtils.isEmpty(language)) {
            paramsMaps.put("language", language);
        }
        if (!TextUtils.isEmpty(region)) {
            paramsMaps.put("region", region);
        }
        if (!TextUtils.isEmpty(currencyCode)) {
            paramsMaps.put("currency", currencyCode);
        }
        //渠道号为0时，使用应用包的渠道号。
        paramsMaps.put("channel_id", channelId == 0 ? AppUtils.getChannelId(PlatformModule.getInstance().getActivity()) : String.valueOf(channelId));

        // price is sent as the text of a float, so 9.99f becomes "9.99" and 6f becomes "6.0".
        paramsMaps.put("amount", String.valueOf(price));
        paramsMaps.put("device_id", deviceId);
        paramsMaps.put("version", "1.0");
        paramsMaps.put("product_id", productId);
        paramsMaps.put("product_name", productName);
        paramsMaps.put("game_role_id", roleId);
        paramsMaps.put("time", timestamp);
        paramsMaps.put("custom_data", gameId);
        // The data field carries the device data string's default-charset bytes, Base64-encoded.
        paramsMaps.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));
        // scheme_id is included only when the config holds a non-empty value; with the empty
        // default the key is left out entirely.
        if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "").equals("")) {
            paramsMaps.put("scheme_id", ConfigHandler.getInstance().getConfigInfo("scheme_id", ""));
        }
        BCoreLog.d("payParam=" + paramsMaps.toString());
        String[] urls = BCoreUrls.getInstance().getOrderIDUrls();
        BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
        new BCoreHttp().send(BCoreHttpMethod.POST, urls, paramsMaps, new BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                BCoreLog.d("getOrderId: http回调");
                int status;
                String msg = "";
                String orderId = "";
                try {
                    JSONObject json = new JSONObject(result);
                    BCoreLog.d("getOrderId: 开始解析static msg orderid");
                    // Status 1 means success and the orderId field is required; any other status
                    // reads msg instead, and a missing field in either branch lands in the catch.
                    status = json.getInt("status");
                    if (status != 1) {
                        BCoreLog.d("getOrderId: 获取订单号失败");
                        msg = json.getString("msg");
                    } else {
                        orderId = json.getString("orderId");
                    }
                } catch (JSONException e) {
                    BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
                    // -140 marks a reply that was not valid JSON or lacked the expected fields;
                    // orderId stays empty in that case.
                    status = -140;
                    msg = e.getMessage();
                }
                BCoreLog.d("json result :" + result + ",status=" + status + ", msg=" + msg);
                if (callback != null) {
                    BCoreLog.d("getOrderId: http回调");
                    // The callback receives the raw reply whenever it is non-empty and falls back
                    // to msg only for an empty reply; orderId is empty unless status was 1.
                    callback.onFinish(status, !TextUtils.isEmpty(result) ? result : msg, orderId);
                }
            }
        });
    }

    /**
     * Overload without locale data; it passes null for language, region and currencyCode so those
     * keys are omitted from the request.
     */
    public static void getOrderId(float price, String productCode, String paymentSdkId, String couponId,
                                  int channelId, String deviceId,
                                  String productId, String productName, String roleId,
                                  String timestamp, String gameId, IOrderCallback callback) {
        getOrderId(price, productCode, paymentSdkId, couponId,
                channelId, deviceId,
                productId, productName, roleId,
                timestamp, gameId, null, null, null, callback);
    }

    /**
     * Refreshes the stored services and privacy URLs at most once per 24 hours, keyed on the
     * date_timeStamp preference.
     */
    public static void getUserAgreementUrl(final Activity activity) {
        BCoreLog.d("getUserAgreementUrl");
        // Seeds a default privacy version on first run so the later comparison always has a local
        // value to compare against.
        if (TextUtils.isEmpty(PreferenceTools.getString(activity, "privacyVersion"))) {
            PreferenceTools.saveString(activity, "privacyVersion", "v1.0.0");
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastTime = PreferenceTools.getLong(activity, "date_timeStamp");
        // A stored value of -1 is treated as never fetched; otherwise the request goes out once
        // 86,400,000 ms have passed, so a last fetch 23 hours ago is skipped.
        if (lastTime == -1 || currentTimeMillis - lastTime >= 1000L * 60 * 60 * 24) {
            String[] urls = BCoreUrls.getInstance().getUserAgreementUrls();
            if (urls != null && urls.length > 0) {
                Map<String, String> headers = new HashMap<>();
                new BCoreHttp().send(BCoreHttpMethod.GET, urls, headers, new BCoreHttpListener() {
                    @Override
                    public void onResult(String result) {
                        BCoreLog.d("getUserAgreementUrl: http回调");
                        try {
                            // All fields are read before status is checked, so a reply missing any
                            // of them throws into the catch and nothing is saved, even when status
                            // is 1.
                            JSONObject json = new JSONObject(result);
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            JSONObject jsonO = json.getJSONObject("services");
                            String serviceUrl = jsonO.getString("url");
                            JSONObject jsonP = json.getJSONObject("privacy");
                            String privacyUrl = jsonP.getString("url");
                            String privacyVersion = jsonP.getString("version");
                            BCoreLog.d("getUserAgreementUrl: " + msg);
                            if (status == 1) {
                                BCoreLog.d("getUserAgreementUrl success");
                                PreferenceTools.saveString(activity, "services", serviceUrl);
                                PreferenceTools.saveString(activity, "privacy", privacyUrl);
                                String localPrivacyVersion = PreferenceTools.getString(activity, "privacyVersion");
                                // A new privacy version clears isRead, so an earlier acceptance no
                                // longer counts; an identical version leaves the flag as it is.
                                if (privacyVersion != null && !privacyVersion.equals(localPrivacyVersion)) {
                                    PreferenceTools.saveString(activity, "privacyVersion", privacyVersion);
                                    PreferenceTools.saveBoolean(activity, "isRead", false);
                                }
                                long timeStamp = System.currentTimeMillis();
                                // The timestamp is saved only after a successful reply, so a
                                // failed request is retried on the next call instead of waiting a
                                // day.
                                PreferenceTools.saveLong(activity, "date_timeStamp", timeStamp);
                            }
                        } catch (Exception e) {
                            BCoreLog.d("获取用户隐私失败:" + Log.getStackTraceString(e));
                        }
                    }
                });
            }

        } else {
            BCoreLog.d("无需获取userAgreement ");
        }
    }

    /**
     * Posts to the finishOrder_C path under the first HTTPS base URL only and returns the reply
     * unchanged; returns null when no base URL is configured.
     */
    public static String consumeOrder(String gameId, String productCode, String receipt) {
        BCoreLog.d("consumeOrder");
        String ret = null;
        String[] urls = BCoreUrls.getInstance().getHttpsUrls();
        if (null != urls && urls.length > 0) {
            StringBuffer urlsBuf = new StringBuffer().append(urls[0]);
            urlsBuf.append("/Api/Enquiry/finishOrder_C");
            Map<String, String> paramsMaps = new HashMap<String, String>();

            // Account, server and role IDs come from the current game data held by PlatformData.
            GameParams gameParams = PlatformData.getInstance().getGameData();
            paramsMaps.put("gameId", gameId);
            paramsMaps.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
            paramsMaps.put("configId", productCode);
            paramsMaps.put("userId", gameParams.getAccountId());
            paramsMaps.put("serverId", gameParams.getServerId());
            paramsMaps.put("roleId", gameParams.getRoleId());
            paramsMaps.put("orderId", receipt);
            // Time is sent as Unix seconds, so 1,700,000,000,123 ms becomes "1700000000".
            paramsMaps.put("time", "" + System.currentTimeMillis() / 1000);
            ret = new BCoreHttp().sendSync(BCoreHttpMethod.POST, urlsBuf.toString(), paramsMaps);
        }

        return ret;
    }

    /**
     * Uses the same request shape as consumeOrder without orderId and posts to getOrderList_C;
     * returns null when no base URL exists.
     */
    public static String getOrderList(String gameId, String productCode) {
        BCoreLog.d("getOrderList");
        String ret = null;
        String[] urls = BCoreUrls.getInstance().getHttpsUrls();
        if (null != urls && urls.length > 0) {
            StringBuffer urlsBuf = new StringBuffer().append(urls[0]);
            urlsBuf.append("/Api/Enquiry/getOrderList_C");
            Map<String, String> paramsMaps = new HashMap<String, String>();

            GameParams gameParams = PlatformData.getInstance().getGameData();
            paramsMaps.put("gameId", gameId);
            paramsMaps.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
            paramsMaps.put("configId", productCode);
            paramsMaps.put("userId", gameParams.getAccountId());
            paramsMaps.put("serverId", gameParams.getServerId());
            paramsMaps.put("roleId", gameParams.getRoleId());
            paramsMaps.put("time", "" + System.currentTimeMillis() / 1000);
            ret = new BCoreHttp().sendSync(BCoreHttpMethod.POST, urlsBuf.toString(), paramsMaps);
        }

        return ret;
    }

    /**
     * Verifies a login with the server, reporting a LoginVerify stat first and showing a progress
     * bar while the request runs. The token argument is sent as user_id and userId is sent as
     * token.
     */
    public static void loginVerify(String token, String userId, final IVerifyCallback callback) {
        BCoreLog.d("loginVerify");
        StatsInternal.getInstance().report("LoginVerify", "调用登录验证接口", token + ", " + userId, PlatformData.getInstance().getStatsData());
        BCoreLog.d("loginVerify: 打开progressBar");
        ProgressBarUtil.showProgressBar(PlatformModule.getInstance().getActivity());
        BCoreLog.d("loginVerify: 开始拼接http参数");
        Map<String, String> paramsMaps = new HashMap<>();//loginParam
        paramsMaps.put("user_id", token);
        paramsMaps.put("token", userId);
        paramsMaps.put("data", CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));

        BCoreLog.d("loginParam=" + paramsMaps.toString());
        String[] urlArr = BCoreUrls.getInstance().getLoginVerifyUrls();
        BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
        Map<String, String> headers = new HashMap<>();
        // The X-Game-Id header takes game_id from the stats data map.
        headers.put("X-Game-Id", (String) PlatformData.getInstance().getStatsData().get("game_id"));
        new BCoreHttp().send(BCoreHttpMethod.POST, urlArr, headers, paramsMaps, new BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                BCoreLog.d("loginVerify: http回调");
                int status;
                String msg;
                try {
                    JSONObject json = new JSONObject(result);
                    BCoreLog.d("loginVerify: 开始解析static msg");
                    status = json.getInt("status");
                    msg = json.getString("msg");
                } catch (Exception e) {
                    // Any parse failure yields status -123 with the stack trace as the message.
                    msg = Log.getStackTraceString(e);
                    BCoreLog.d("loginVerify: 登录验证失败");
                    status = -123;
                }

                // The bar is hidden before status is examined, so it closes on every outcome,
                // including parse failures.
                ProgressBarUtil.hideProgressBar(PlatformModule.getInstance().getActivity());

                if (status == 1) {
                    BCoreLog.d("loginVerify: 登录验证成功");
                    // On success the callback gets the whole reply rather than only the msg field.
                    msg = result;
                } else if (status == 429) {
                    //排队逻辑
                    PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Status 429 opens a queue dialog on the UI thread, set
                                // non-cancelable and not closable by outside touch. It is shown
                                // only while the activity from BCoreModuleManager exists and isn't
                                // finishing. The callback below still runs with status 429.
                                Activity activity = BCoreModuleManager.getInstance().getActivity();
                                QueueUtil queueUtil = new QueueUtil(activity);
                                queueUtil.setCancelable(false);
                                queueUtil.setCanceledOnTouchOutside(false);
                                if (activity != null && !activity.isFinishing()) {
                                    queueUtil.shows();
                                }
                            } catch (Exception e) {
                                BCoreLog.w("QueueUtil error");
                            }
                        }
                    });

                }
                if (null != callback) {
                    BCoreLog.d("loginVerify: 开始调用httpcallback");
                    // This runs right after the queue dialog is only scheduled, so the callback
                    // may fire before the dialog appears.
                    callback.onFinish(status, msg);
                }
                BCoreLog.d("loginVerify: 关闭progressBar");
            }
        });
    }

    /**
     * 生成匹配服务端，必须的密钥
     */
    public static String generateToken(String payParams) {
        // Encrypts payParams in blocks with the bundled RSA public key, then joins the result with
        // config and channel data and Base64-encodes the whole string.
        BCoreLog.d("token=" + payParams);

        PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);
        String tokens = null;
        try {

            // The input is cut into chunks of at most 245 bytes, each encrypted separately and
            // appended; a 600-byte input gives chunks at offsets 0, 245 and 490, the last one 110
            // bytes long.
            int maxEncrypyBlock = 245;
            int inputLen = payParams.getBytes().length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            int i = 0;
            while (inputLen - offSet > 0) {
                byte[] cache;
                if (inputLen - offSet > maxEncrypyBlock) {
                    cache = UesUtils.encryptRSAEx(payParams.getBytes("UTF-8"), offSet, maxEncrypyBlock, publicKey);

                } else {
                    cache = UesUtils.encryptRSAEx(payParams.getBytes("UTF-8"), offSet, inputLen - offSet, publicKey);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the block count rather than accumulated, so it
                // stays on multiples of 245.
                offSet = i * maxEncrypyBlock;//后续偏移
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            tokens = CryptUtils.base64Encode(encryptedData);
            BCoreLog.d("encryptedKey=" + tokens);
        } catch (Exception e) {
            BCoreLog.w(Log.getStackTraceString(e));
            // Any encryption failure returns an empty string rather than a partial token.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The layout is encryptedBase64&osdk_conf_id&channelId&unixSeconds, and the whole string
        // is Base64-encoded again afterwards.
        sb.append(tokens).append("&").append(ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""))
                .append("&").append(AppUtils.getChannelId(PlatformModule.getInstance().getActivity())).append("&")
                .append(System.currentTimeMillis() / 1000);
        String base64Token = StringUtil.toBase64fromString(sb.toString());
        BCoreLog.d("token=" + base64Token);
        return base64Token;
    }

    /**
     * 查询订单状态
     */
    public static void orderFinishCheck(String orderId, String token) {
        // Sends a GET to the fixed Finish endpoint and passes the json field and status to
        // PlatformCallback.orderFinishCheckResult.
        BCoreLog.d("orderFinishCheck");
        Map<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("order_id", orderId);
        paramsMaps.put("user_id", token);
        BCoreLog.d("Param=" + paramsMaps.toString());
        String sessionUrl = "https://qa.sdk-service.example/Api/Pays/Finish";
        BCoreHttp netUtil = new BCoreHttp();

        netUtil.send(BCoreHttpMethod.GET, sessionUrl, paramsMaps, new BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                int status;
                try {
                    JSONObject json = new JSONObject(result);
                    BCoreLog.d("getOrderId: 开始解析static msg orderid");
                    status = json.getInt("status");
                    String jsonData = json.getString("json");
                    PlatformCallback.getInstance().orderFinishCheckResult(jsonData, status);
                 } catch (Throwable e) {
                    // Any failure, including a missing field, reports status 0 with a fixed
                    // parse-failure message.
                    PlatformCallback.getInstance().orderFinishCheckResult("JSON数据解析失败", 0);
                }
            }
        });
    }

    /**
     * 查询订单列表
     */
    public static void orderListCheck(String osdk_conf_id, String token) {
        // Queries the order list at the fixed List endpoint; the receipts array is forwarded as
        // its JSON text.
        BCoreLog.d("orderFinishCheck");
        Map<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("osdk_config_id", osdk_conf_id);
        paramsMaps.put("user_id", token);
        BCoreLog.d("Param=" + paramsMaps.toString());
        String sessionUrl = "https://qa.sdk-service.example/Api/Pays/List";
        BCoreHttp netUtil = new BCoreHttp();
        netUtil.send(BCoreHttpMethod.GET, sessionUrl, paramsMaps, new BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                int status;
                try {
                    JSONObject json = new JSONObject(result);
                    BCoreLog.d("getOrderId: 开始解析static msg orderid");
                    status = json.getInt("status");
                    String jsonData = json.getString("json");
                    JSONArray jsonArray = json.getJSONArray("receipts");
                    PlatformCallback.getInstance().orderListCheckResult(jsonData, status, jsonArray.toString());
                } catch (Throwable e) {
                    // On failure status is 0 and the receipts argument is an empty string.
                    PlatformCallback.getInstance().orderListCheckResult("JSON数据解析失败", 0, "");
                }
            }
        });
    }
}

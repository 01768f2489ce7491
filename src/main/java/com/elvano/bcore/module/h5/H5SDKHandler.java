/*
 * Moves data both ways between BCore callers and the H5 page run by H5SDK. openH5View checks and
 * collects the server and role fields, then opens the page on the UI thread. callH5APIForCommon
 * and callH5APIForOderID send values into the page. The three registration methods, which
 * H5Module.init calls, hook H5SDK callbacks. Those callbacks wrap the page's event in a JSON
 * object with code 1 and a message, then pass it to the H5Module listener under module name
 * "h5sdk".
 */
package com.elvano.bcore.module.h5;

import android.app.Activity;
import android.text.TextUtils;

import com.mellerel.openapi.MelleRel;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.h5sdklib.WebActivity.H5SDK;
import com.elvano.h5sdklib.view.CloseListener;
import com.elvano.h5sdklib.view.H5SDKPayCallBack;
import com.elvano.h5sdklib.view.H5SDKProtocolCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5SDKHandler {
    final static public H5SDKHandler getInstance() {
        return H5SDKHandlerInstanceHolder.mInstance;
    }

    /** 打开H5页面
     * @param map 必须包含"h5url"；"ticket"，"server_id"，"server_name"，"role_id"，"role_name"，
     *            "level"，"vip_grade"，"opid"，"extend"为空时仅打印警告；
     *            "mobAppKey"，"mobAppSecret"为可选参数。gameId从SuperSDK配置中读取
     */
    public void openH5View(Map<String,Object> map) {
        // A null map only logs a warning, and no page is opened.
        if (map == null) {
            BCoreLog.w("H5SDKHandler:openH5View|Map参数为空");
            return;
        }

        // The activity comes from the H5Module singleton; if it is null, nothing opens.
        final Activity activity = H5Module.getInstance().getActivity();
        if (activity == null) {
            BCoreLog.w("H5SDKHandler:openH5View|activity为空");
            return;
        }

        String h5urlString = StringUtil.toString(map.get("h5url"));
        // h5url is the only map field whose emptiness aborts the open.
        if (TextUtils.isEmpty(h5urlString)) {
            BCoreLog.w("H5SDKHandler:openH5View|url参数为空");
            return;
        }

        // These final copies are what the anonymous Runnable below captures.
        final String urlString = h5urlString;
        // From here on, an empty field only logs a warning, and the empty value is still passed to
        // the page.
        String ticket = StringUtil.toString(map.get("ticket"));
        if (TextUtils.isEmpty(ticket)) {
            BCoreLog.w("H5SDKHandler:openH5View|ticket参数为空");
        }

        final String ticketString = ticket;

        Map<String, Object> paramsConfig = new HashMap<String,Object>();
        paramsConfig.put("key", "yz_game_id");
        // gameId comes from the MelleRel config key "yz_game_id", not from the map, and is never
        // checked for empty.
        final String gameIdString = MelleRel.invokeString("config", "getValue", paramsConfig);

        String serverId = StringUtil.toString(map.get("server_id"));
        if (TextUtils.isEmpty(serverId)) {
            BCoreLog.w("H5SDKHandler:openH5View|serverId参数为空");
        }
        final String serverIdString = serverId;

        String serverName = StringUtil.toString(map.get("server_name"));
        if (TextUtils.isEmpty(serverName)) {
            BCoreLog.w("H5SDKHandler:openH5View|serverName参数为空");
        }
        final String serverNameString = serverName;

        String roleId = StringUtil.toString(map.get("role_id"));
        if (TextUtils.isEmpty(roleId)) {
            BCoreLog.w("H5SDKHandler:openH5View|roleId参数为空");
        }
        final String roleIdString = roleId;

        String roleName = StringUtil.toString(map.get("role_name"));
        if (TextUtils.isEmpty(roleName)) {
            BCoreLog.w("H5SDKHandler:openH5View|roleName参数为空");
        }
        final String roleNameString = roleName;

        String level = StringUtil.toString(map.get("level"));
        if (TextUtils.isEmpty(level)) {
            BCoreLog.w("H5SDKHandler:openH5View|level参数为空");
        }
        final String levelString = level;

        String vipGrade = StringUtil.toString(map.get("vip_grade"));
        if (TextUtils.isEmpty(vipGrade)) {
            BCoreLog.w("H5SDKHandler:openH5View|vipGrade参数为空");
        }
        final String vipGradeString = vipGrade;

        String opId = StringUtil.toString(map.get("opid"));
        if (TextUtils.isEmpty(opId)) {
            BCoreLog.w("H5SDKHandler:openH5View|opId参数为空");
        }
        final String opIdString = opId;

        // The two mob fields are optional, so they are read without any emptiness check or
        // warning.
        final String mobSecretString = StringUtil.toString(map.get("mobAppSecret"));
        final String mobAppKeyString = StringUtil.toString(map.get("mobAppKey"));

        String extend = StringUtil.toString(map.get("extend"));
        if (TextUtils.isEmpty(extend)) {
            BCoreLog.w("H5SDKHandler:openH5View|extend参数为空");
        }
        final String extendString = extend;

        // Posting to the UI thread means openH5View returns before the page opens, using the
        // values captured at call time.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keys are renamed for the page, for example "server_id" becomes "serverId",
                // "opid" becomes "opId" and "vip_grade" becomes "vipGrade". The url travels as a
                // separate argument, not in this map.
                Map<String, String> h5DataMap = new HashMap<>();
                h5DataMap.put("ticket", ticketString);
                h5DataMap.put("gameId", gameIdString);
                h5DataMap.put("opId", opIdString);
                h5DataMap.put("vipGrade", vipGradeString);
                h5DataMap.put("serverId", serverIdString);
                h5DataMap.put("serverName", serverNameString);
                h5DataMap.put("roleId", roleIdString);
                h5DataMap.put("roleName", roleNameString);
                h5DataMap.put("level", levelString);
                h5DataMap.put("mobAppKey", mobAppKeyString);//非必填
                h5DataMap.put("mobAppSecret", mobSecretString);//非必填
                h5DataMap.put("extend", extendString);
                H5SDK.getInstance().open(h5DataMap, urlString, activity);
            }
        });
    }

    /** 将map中值非空的键值对转为JSON，通过通用协议回调返回H5
     * @param map 需要返回给H5的参数
     */
    public void callH5APIForCommon(Map<String,Object> map) {
        if (map == null) {
            BCoreLog.w("H5SDKHandler:callH5APIForCommon|Map参数为空");
            return;
        }

        // Every value is stored as its string form. An entry whose value converts to an empty
        // string is logged and skipped, so a map of only empty values sends "{}".
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            String value = StringUtil.toString(map.get(key));
            if (TextUtils.isEmpty(value)) {
                BCoreLog.w("H5SDKHandler:callH5APIForCommon|key为+" + key + "时，value为空");
                continue;
            }
            try {
                // JSONObject.put throws JSONException for a null key, which HashMap allows. That
                // entry is then dropped and the loop goes on.
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        BCoreLog.d("H5SDKHandler:callH5APIForCommon|回调的结果为：" + jsonObject.toString());
        // The JSON is sent once per call, even when it is empty.
        H5SDK.getInstance().commonProtocolCallback(jsonObject.toString());
    }

    /** 将原生生成的订单号传递给H5
     * @param map 必须包含"orderId"
     */
    public void callH5APIForOderID(Map<String,Object> map) {
        if (map == null) {
            BCoreLog.w("H5SDKHandler:callH5APIForOderID|Map参数为空");
            return;
        }

        String orderId = StringUtil.toString(map.get("orderId"));
        // An empty orderId returns without notifying the page.
        if (TextUtils.isEmpty(orderId)) {
            BCoreLog.w("H5SDKHandler:callH5APIForOderID|orderId参数为空");
            return;
        } else {
            H5SDK.getInstance().getOrderIdSuccess(orderId);
        }
    }

    /** 注册H5支付协议回调，H5调用原生支付时，通过BCore框架的moduleListener通知原生
     */
    public void callNativeAPIForPay() {
        // The callback runs whenever the page requests a native payment. It forwards the request
        // and does not pay by itself.
        H5SDK.getInstance().payProtocol(new H5SDKPayCallBack() {

            @Override
            public void paymentBlock(String jsonStr) {
                try {
                    // The listener is fetched at fire time, so it reflects whatever the module
                    // holds then.
                    OnModuleListener onModuleListener = H5Module.getInstance().getModuleListener();
                    JSONObject jsonObject = new JSONObject();
                    // code is always 1. data keeps the page's JSON as a string value, so
                    // {"price":6} arrives escaped as "data":"{\"price\":6}" rather than as a
                    // nested object.
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", new String("h5调用原生支付功能，需要原生端收到回调后实现支付功能"));
                    jsonObject.put("data", jsonStr);
                    BCoreLog.d("callNativeAPIForPay|返回的结果为：" + jsonObject.toString());
                    // The listener receives the module name "h5sdk", the event name
                    // "callNativeAPIForPay" and the JSON string.
                    onModuleListener.onModule(H5Module.getInstance().getModuleName(), "callNativeAPIForPay", jsonObject.toString());

                } catch (JSONException e) {
                    // If building the JSON fails, the listener is not notified.
                    e.printStackTrace();
                }

            }
        });

    }

    /** 注册H5通用协议回调，H5调用原生通用接口时，通过BCore框架的moduleListener通知原生
     */
    public void callNativeAPIForCommon() {
        // Uses the same envelope as the pay callback, but with its own message and the event name
        // "callNativeAPIForCommon".
        H5SDK.getInstance().commonProtocol(new H5SDKProtocolCallBack() {

            @Override
            public void commonProtocol(String jsonStr) {
                try {
                    OnModuleListener onModuleListener = H5Module.getInstance().getModuleListener();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", new String("h5调用原生通用接口，需要原生端收到回调后实现相应功能"));
                    jsonObject.put("data", jsonStr);
                    BCoreLog.d("callNativeAPIForCommon|返回的结果为：" + jsonObject.toString());
                    // The page's raw JSON again reaches the listener as an escaped string inside
                    // "data".
                    onModuleListener.onModule(H5Module.getInstance().getModuleName(), "callNativeAPIForCommon", jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 监听H5界面关闭，通过moduleListener通知原生
     */
    public void H5ViewDidClose() {
        // Fires when the page closes. The envelope here has only code and msg, with no data field.
        H5SDK.getInstance().viewCloseListener(new CloseListener() {

            @Override
            public void close() {
                try {
                    OnModuleListener onModuleListener = H5Module.getInstance().getModuleListener();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", new String("h5页面关闭，如果在打开h5页面时，关闭了游戏声音，请在收到此回调后恢复游戏声音"));
                    // The event name "H5ViewDidClose" tells the native side that the page has
                    // closed.
                    onModuleListener.onModule(H5Module.getInstance().getModuleName(), "H5ViewDidClose", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}

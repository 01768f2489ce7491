package com.elvano.h5sdklib.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elvano.h5sdklib.utils.H5SDKLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object the page calls as window.H5SDK. The WebView calls these methods on its own thread,
 * so each one only posts a message to DialogView's handler, one message code per request. Names
 * of the page's functions (jsFunc...) are called back later with javascript:fn('result').
 */
public class JSWebObject {
    private Handler handler;
    private Activity activity;

    public JSWebObject(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    private void send(int what, Object obj) {
        send(what, obj, 0);
    }

    private void send(int what, Object obj, int arg1) {
        H5SDKLog.d("JSWebObject:send|what:" + what + ",obj:" + obj);
        Message message = handler.obtainMessage(what, obj);
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** loads a URL in the page, or runs a javascript: URL */
    @JavascriptInterface
    public void loadUrl(String url) {
        send(0, url);
    }

    @JavascriptInterface
    public void playVideo(String url) {
        send(1, url);
    }

    /**
     * @param types     JSON array of channel codes: 1 WeChat friends, 2 Moments, 3 QQ, 4 QZone, 5 Weibo
     * @param parameter JSON object {title, text, imageUrl, url}
     * @param jsFunc    gets {"type","success":"1/0/-1","desc"}
     */
    @JavascriptInterface
    public void share(String types, String parameter, String jsFunc) {
        send(2, map("types", types, "parameter", parameter, "jsFunc", jsFunc));
    }

    /** jsFuc gets the text of the button pressed */
    @JavascriptInterface
    public void showTips(String msg, String jsFuc) {
        send(3, map("msg", msg, "jsFuc", jsFuc));
    }

    /** jsFunc gets [{"imageKey","image":Base64 JPEG}...] of at most count images */
    @JavascriptInterface
    public void pickImage(String jsFunc, int count) {
        send(4, jsFunc, count);
    }

    /** jsFunc gets {"imageKey","image"} of the photo taken */
    @JavascriptInterface
    public void camera(String jsFunc) {
        send(5, jsFunc);
    }

    /** the pay of version 1.0, unused since 1.1; see payProtocol */
    @JavascriptInterface
    public void pay(String orderJson) {
        Map<String, String> orderParam = new HashMap<>();
        try {
            JSONObject json = new JSONObject(orderJson);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                orderParam.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            H5SDKLog.d("JSWebObject:pay|订单参数不是json");
        }
        send(6, orderParam);
    }

    @JavascriptInterface
    public void closeView() {
        send(7, null);
    }

    /** jsFunc gets the Base64 of {ticket, gameId, serverId, serverName, roleId, roleName, level, vipGrade, opId, extend} */
    @JavascriptInterface
    public void getUserInfo(String jsFunc) {
        send(8, jsFunc);
    }

    /**
     * @param imageKeys JSON array of the imageKeys the page was given; resultCallBack gets the JSON
     *                  array of their URLs on the server
     */
    @JavascriptInterface
    public void uploadImage(String imageKeys, String resultCallBack, String progressCallBack, String failCallback) {
        send(9, map("imageKeys", imageKeys, "resultCallBack", resultCallBack, "progressCallBack", progressCallBack,
                "failCallback", failCallback));
    }

    /** jsFunc gets {"localId":wav path,"auto":1 stopped at 60 s / 0 stopped by stopRecord} */
    @JavascriptInterface
    public void startRecord(String jsFunc) {
        send(10, jsFunc);
    }

    @JavascriptInterface
    public void stopRecord() {
        send(11, null);
    }

    /** jsFuc gets resId when it has played to the end */
    @JavascriptInterface
    public void startPlay(String resId, String jsFuc) {
        send(12, map("resId", resId, "jsFuc", jsFuc));
    }

    @JavascriptInterface
    public void pausePlay(String localId) {
        send(13, localId);
    }

    @JavascriptInterface
    public void stopPlay(String localId) {
        send(14, localId);
    }

    /** resultCallBack gets the recording's URL on the server, progressCallBack the share sent so far */
    @JavascriptInterface
    public void uploadRecord(String resId, String resultCallBack, String progressCallBack, String failCallback) {
        send(15, map("resId", resId, "resultCallBack", resultCallBack, "progressCallBack", progressCallBack,
                "failCallback", failCallback));
    }

    /** jsFunc gets {"imageKey","image"} of a square picked image */
    @JavascriptInterface
    public void cropImage(String jsFunc) {
        send(16, jsFunc);
    }

    /** the menu bar shows, and hides while the page scrolls */
    @JavascriptInterface
    public void showMenu() {
        send(17, null);
    }

    /** the menu bar hides and stays hidden while the page scrolls (as fixMenu) */
    @JavascriptInterface
    public void hideMenu() {
        send(18, null);
    }

    /** the menu bar hides and stays hidden while the page scrolls */
    @JavascriptInterface
    public void fixMenu() {
        send(19, null);
    }

    /** msg goes to the game (callNativeAPIForPay); jsFuc gets the order id the game answers */
    @JavascriptInterface
    public void payProtocol(String msg, String jsFuc) {
        send(20, map("msg", msg, "jsFuc", jsFuc));
    }

    /** msg goes to the game (callNativeAPIForCommon); jsFuc gets the Base64 of its answer */
    @JavascriptInterface
    public void commonProtocol(String msg, String jsFuc) {
        send(21, map("msg", msg, "jsFuc", jsFuc));
    }
}

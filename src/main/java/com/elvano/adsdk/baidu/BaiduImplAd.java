/*
 * Bridges the app's generic ad-tracking template to the BaiduAction conversion SDK. appOnCreate
 * does the real setup: it starts the OAID library, then reads userActionId, appSecretKey and
 * isdebug from the "extr" object of the JSON config to initialize BaiduAction and set its privacy
 * status. track maps generic event ids onto Baidu action names and sends purchases as an integer
 * amount in fen. init only keeps the Activity, and the lifecycle callbacks do nothing. A single
 * shared instance is handed out by getInstance.
 */
package com.elvano.adsdk.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bun.miitmdid.core.JLibrary;
import com.elvano.adsdk.util.AdLog;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONObject;

public class BaiduImplAd extends AdvertTemplate {
    /**
     * Created lazily on the first getInstance call and reused after that; the private constructor
     * leaves getInstance as the only way to obtain it.
     */
    private static BaiduImplAd adImpl;
    private static String TAG = BaiduImplAd.class.getSimpleName();

    /**
     * Activity passed to init, stored even when the config turns out to be empty.
     */
    private Activity act;

    private BaiduImplAd() {
    }

    public static BaiduImplAd getInstance() {
        if (adImpl == null) {
            adImpl = new BaiduImplAd();
        }

        return adImpl;
    }

    @Override
    public void appOnCreate(Context applicationContext, String adSdkInfo) {
        super.appOnCreate(applicationContext, adSdkInfo);
        // A null or empty config stops setup before the OAID library or BaiduAction is touched,
        // although the base class appOnCreate has already run.
        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "BaiduImplAd appOnCreate Failure, adSdkInfo is null!");
            return;
        }

        //获取oaid
        try {
            // isSimulator is evaluated here only for this log line; its result does not change the
            // setup path.
            AdLog.d(TAG, "模拟器 = " + isSimulator(applicationContext) + " ,安卓系统版本 = " + Build.VERSION.SDK_INT);
            // This sits in its own try, so a failure here is logged and BaiduAction setup below
            // still goes ahead.
            JLibrary.InitEntry(applicationContext.getApplicationContext());
        } catch (Exception e) {
            AdLog.d(TAG, "获取oaid,JLibrary.InitEntry初始化异常:" + e.getMessage());
        }

        try {
            JSONObject jsonData = new JSONObject(adSdkInfo);
            AdLog.d(TAG, "jsonData = " + jsonData.toString());
            // optJSONObject yields null when "extr" is absent, and getString throws for any
            // missing key, so all three keys are required; either case ends in the catch below
            // without initializing BaiduAction.
            JSONObject jsonExtr = jsonData.optJSONObject("extr");
            String userActionSetId = jsonExtr.getString("userActionId");
            String appSecretKey = jsonExtr.getString("appSecretKey");
            String isDebug = jsonExtr.getString("isdebug");

            // Only the exact string "1" turns on SDK log printing; any other value leaves the SDK
            // default.
            if (!TextUtils.isEmpty(isDebug) && isDebug.equals("1")) {
                BaiduAction.setPrintLog(true);
            }
            // Long.valueOf throws for a non-numeric userActionId, which jumps to the catch and
            // also skips setting the privacy status.
            BaiduAction.init(applicationContext, Long.valueOf(userActionSetId), appSecretKey);
            //设置用户个人信息授权状态
            BaiduAction.setPrivacyStatus(1);
            AdLog.d(TAG, "BaiduImplAd appOnCreate success");
        } catch (Exception e) {
            AdLog.e(TAG, "BaiduImplAd appOnCreate Exception!");
            e.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity, String adSdkInfo) {
        // Assigned before the empty check, so the Activity is kept even when init returns early.
        this.act = activity;

        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "BaiduImplAd init adSdkInfo is null!");
            return;
        }

        AdLog.d(TAG, "BaiduImplAd init success");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void track(String eventId, Map<String, String> eventInfo) {
        AdLog.d(TAG, "eventId:" + eventId + "; eventInfo:" + eventInfo);
        // ad_open, ad_exit and every id without its own case are only logged and not sent to
        // Baidu; the other cases each send one Baidu action name.
        switch (eventId) {
            //该事件为百度不上报的事件
            case "ad_open":
            case "ad_exit":
                AdLog.d(TAG, "该事件为百度不上报的事件,eventId:" + eventId);
                break;
            case "ad_register":
                BaiduAction.logAction("REGISTER");
                AdLog.d(TAG, "百度事件上报,eventId:" + eventId);
                break;
            case "ad_login":
                BaiduAction.logAction("LOGIN");
                AdLog.d(TAG, "百度事件上报,eventId:" + eventId);
                break;
            case "ad_createrole":
                BaiduAction.logAction("CREATE_ROLE");
                AdLog.d(TAG, "百度事件上报,eventId:" + eventId);
                break;
            case "ad_levelup":
                BaiduAction.logAction("UPGRADE");
                AdLog.d(TAG, "百度事件上报,eventId:" + eventId);
                break;
            case "ad_pay":
                // Stays 0 when eventInfo is null, so a PURCHASE with purchase_money 0 is still
                // reported.
                int amount = 0;
                if (eventInfo != null) {
                    // Amount is in yuan and is kept in fen, e.g. "6" gives 600 and "6.50" gives 650;
                    // a missing or empty value counts as 0.
                    amount = (int) Math.round(Double.valueOf(TextUtils.isEmpty(eventInfo.get("amount")) ? "0" : eventInfo.get("amount")) * 100);
                }
                // JSONObject.put declares JSONException, so building and sending the purchase
                // parameter share this try.
                try {
                    JSONObject actionParam = new JSONObject();
                    actionParam.put("purchase_money", amount);// 购买金额，整数类型，单位为分
                    BaiduAction.logAction("PURCHASE", actionParam);//统计购买行为
                    AdLog.d(TAG, "百度事件上报,eventId:" + eventId + "; actionParam = " + actionParam.toString());
                } catch (Exception e) {
                    AdLog.d(TAG, "百度事件上报失败eventId:" + eventId + ",json解析失败:" + Log.getStackTraceString(e));
                }
                break;
            default:
                AdLog.d(TAG, "该事件为百度不上报的事件,eventId:" + eventId);
                break;
        }
    }

    /**
     * 判断设备是否是模拟器
     *
     * @return 是 true, 不是 false
     */
    private boolean isSimulator(Context ctx) {
        // The dial URI is used only to ask whether any installed app can handle ACTION_DIAL.
        String deviceId = "tel:" + "1234567899";
        //Intent初始化
        Intent intent = new Intent();
        //赋值
        intent.setData(Uri.parse(deviceId));
        //Action初始化
        intent.setAction(Intent.ACTION_DIAL);
        // 没有可处理拨号的应用时视为模拟器
        boolean canResolveIntent = intent.resolveActivity(ctx.getPackageManager()) != null;
        // True as soon as any one check matches, e.g. a FINGERPRINT starting with "generic", a
        // MODEL containing "MuMu", or no app resolving the dial intent.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("MuMu")
                || Build.MODEL.contains("virtual")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || !canResolveIntent;
    }
}

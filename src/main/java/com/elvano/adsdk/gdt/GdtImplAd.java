/*
 * Forwards the app's generic tracking events to the GDTAction conversion SDK. appOnCreate reads
 * channelid, appsecretkey and useractionsetid from the "extr" object of the JSON config and
 * initializes GDTAction with them. init and the lifecycle callbacks only log or do nothing. track
 * maps each event id onto ActionUtils or GDTAction calls, pulling optional fields from eventInfo
 * and falling back to defaults when the map or a value is missing; ids without a case are sent as
 * quest completions. The single instance comes from getInstance.
 */
package com.elvano.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.elvano.adsdk.util.AdLog;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通广告
 */
public class GdtImplAd extends AdvertTemplate {

    /**
     * Created lazily on the first getInstance call and shared after that; the private constructor
     * keeps getInstance as the way to obtain it.
     */
    private static GdtImplAd gdtImplAd;
    private static String TAG = GdtImplAd.class.getSimpleName();

    private GdtImplAd() {

    }

    public static GdtImplAd getInstance() {

        if (gdtImplAd == null) {
            gdtImplAd = new GdtImplAd();
        }

        return gdtImplAd;
    }

    @Override
    public void appOnCreate(Context applicationContext, String adSdkInfo) {
        super.appOnCreate(applicationContext, adSdkInfo);
        // A null or empty config logs an error and returns before GDTAction is initialized; the
        // base class appOnCreate has already run.
        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "GdtImplAd appOnCreate Failure, adSdkInfo is null!");
            return;
        }

        try {
            JSONObject jsonData = new JSONObject(adSdkInfo);
            AdLog.d(TAG, "jsonData = " + jsonData.toString());
            // The keys here are all lowercase; a missing "extr" object or any missing key throws,
            // and the catch logs it without initializing GDTAction.
            JSONObject jsonExtr = jsonData.optJSONObject("extr");
            String channelId = jsonExtr.getString("channelid");
            String appSecretKey = jsonExtr.getString("appsecretkey");
            String userActionSetID = jsonExtr.getString("useractionsetid");
            GDTAction.init(applicationContext, userActionSetID, appSecretKey, channelId);
            AdLog.d(TAG, "GdtImplAd appOnCreate success");
        } catch (Exception e) {
            AdLog.e(TAG, "GdtImplAd appOnCreate Exception!");
            e.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity, String adSdkInfo) {

        // Only checks that a config was passed; unlike appOnCreate it parses nothing and does not
        // keep the Activity.
        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "GdtImplAd init adSdkInfo is null!");
            return;
        }

        AdLog.d(TAG, "GdtImplAd init success");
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
        switch (eventId) {
            case "ad_open":
                GDTAction.logAction("START_APP");
                AdLog.d(TAG, "eventId:" + eventId + "; GDTAction.logAction");
                break;
            case "ad_register":
                ActionUtils.onRegister("Mobile", true);
                AdLog.d(TAG, "eventId:" + eventId + "; ActionUtils.onRegister");
                break;
            case "ad_login":
                // osdk_user_id takes priority, e.g. a map with only "account" = "a1" sends "a1";
                // with a null map or neither key set, null is passed to setUserUniqueId.
                String account = null;
                if (eventInfo != null) {
                    account = eventInfo.get("osdk_user_id");
                    if (TextUtils.isEmpty(account)) {
                        // 没有osdk_user_id时取account
                        account = eventInfo.get("account");
                    }
                }
                // 登录前设置用户唯一标识
                GDTAction.setUserUniqueId(account);

                ActionUtils.onLogin("Mobile", true);
                AdLog.d(TAG, "eventId:" + eventId + "; GDTAction.setUserUniqueId|ActionUtils.onLogin, account = " + account);
                break;
            case "ad_createrole":
                // Stays null when eventInfo is null or has no roleId, and is passed on unchanged.
                String roleId = null;
                if (eventInfo != null) {
                    roleId = eventInfo.get("roleId");
                }
                ActionUtils.onCreateRole(roleId);
                AdLog.d(TAG, "eventId:" + eventId + "; ActionUtils.onCreateRole, roleId = " + roleId);
                break;
            case "ad_levelup":
                // Integer.valueOf parses whole numbers only, so "12" gives 12, while a missing or
                // empty level gives 0.
                int level = 0;
                if (eventInfo != null) {
                    level = Integer.valueOf(TextUtils.isEmpty(eventInfo.get("level")) ? "0" : eventInfo.get("level"));
                }
                ActionUtils.onUpdateLevel(level);
                AdLog.d(TAG, "eventId:" + eventId + "; ActionUtils.onUpdateLevel, level = " + level);
                break;
            case "ad_pay":
                String productName = null;//接入方传过来订单对应的商品名称
                String productId = null;//接入方传过来的订单对应的商品id
                // Stays "RMB" unless eventInfo holds a non-empty currency.
                String currency = "RMB";//货币类型
                // Stays 0 when eventInfo is null; the purchase call below always sends quantity 1
                // and a success flag of true.
                int amount = 0;
                if (eventInfo != null) {
                    // A key with a trailing space is checked first, so a map holding both
                    // "productName " and "productName" uses the spaced one; productId below
                    // follows the same rule.
                    if (eventInfo.containsKey("productName ")) {
                        productName = eventInfo.get("productName ");
                    } else {
                        productName = eventInfo.get("productName");
                    }
                    if (eventInfo.containsKey("productId ")) {
                        productId = eventInfo.get("productId ");
                    } else {
                        productId = eventInfo.get("productId");
                    }

                    if (!TextUtils.isEmpty(eventInfo.get("currency"))) {
                        currency = eventInfo.get("currency");
                    }

                    // Kept in fen, e.g. "30" becomes 3000 and "30.50" becomes 3050.
                    amount = (int) Math.round(Double.valueOf(TextUtils.isEmpty(eventInfo.get("amount")) ? "0" : eventInfo.get("amount")) * 100);
                }
                // 金额以分为单位上报
                ActionUtils.onPurchase("pay", productName, productId, 1, "elvano", currency, amount, true);
                AdLog.d(TAG, "eventId:" + eventId + "; ActionUtils.onPurchase, productName = " + productName + ", productId = " + productId + ", currency = " + currency + ", amount = " + amount);
                break;
            default:
                // For an unlisted id, the id itself fills the three leading string arguments of
                // onQuestFinish, with extendKey as the extra value, or null when it is absent.
                String extendKey = null;
                if (eventInfo != null) {
                    if (eventInfo.containsKey("extendKey")) {
                        extendKey = eventInfo.get("extendKey");
                    }
                }
                ActionUtils.onQuestFinish(eventId, eventId, eventId, 1, extendKey, true);
                AdLog.d(TAG, "eventId:" + eventId + "; ActionUtils.onQuestFinish, extendKey = " + extendKey);
                break;
        }

    }
}

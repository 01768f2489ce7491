/*
 * Reports app and game events to the AppLog analytics library through the AdvertTemplate lifecycle
 * hooks. appOnCreate parses the adSdkInfo JSON, builds an InitConfig from extr.appid and the
 * AppUtils channel, starts AppLog and uses the Android ID as the user id. init only stores the
 * Activity that onResume and onPause later hand to AppLog, so init has to run before those
 * callbacks. track turns a fixed set of event ids into GameReportHelper calls and sends ad_open,
 * ad_exit and every unlisted id as custom AppLog.onEventV3 events.
 */
package com.elvano.adsdk.jrtt;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.elvano.adsdk.util.AdLog;
import com.elvano.bcore.module.ad.AdvertTemplate;
import com.elvano.bcore.utils.AppUtils;

import java.util.Map;

import org.json.JSONObject;

public class JrttImplAd extends AdvertTemplate {

    private static String TAG = JrttImplAd.class.getSimpleName();

    /**
     * Created by getInstance on the first call; every later call returns this same object.
     */
    private static JrttImplAd adImpl;

    /**
     * Activity set by init and passed to AppLog.onResume and AppLog.onPause; it stays null until
     * init has run.
     */
    private Activity act;

    private JrttImplAd() {

    }

    public static JrttImplAd getInstance() {
        if (adImpl == null) {
            adImpl = new JrttImplAd();
        }

        return adImpl;
    }

    @Override
    public void appOnCreate(Context context, String adSdkInfo) {
        // The base class is called before the empty check, so it runs even when this method
        // returns early.
        super.appOnCreate(context, adSdkInfo);
        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "JrttImplAd appOnCreate Failure, adSdkInfo is null!");
            return;
        }
        //{"extr":{"appid":"<APP_ID>"}}
        try {
            JSONObject jsonData = new JSONObject(adSdkInfo);
            AdLog.d(TAG, "jsonData = " + jsonData.toString());

            // optJSONObject returns null when extr is missing, and getString throws when appid is
            // missing; in both cases the catch logs the failure and AppLog.init is never reached.
            JSONObject jsonExtr = jsonData.optJSONObject("extr");

            // 设置渠道 (默认传0然后在报表的单独渠道包 传数字数字使用由我们统一分配的  )
            String id = jsonExtr.getString("appid");
            // An empty channel id falls back to "0": null or "" gives "0", while "12" is passed
            // through unchanged.
            String channelId = TextUtils.isEmpty(AppUtils.getChannelId()) ? "0" : AppUtils.getChannelId();
            InitConfig config = new InitConfig(id, channelId);
            config.setEnablePlay(true);
            config.setUriConfig(0);
            //log开关
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    AdLog.d(TAG, "今日头条日志 TeaLog = " + s);
                }
            });
            config.setAutoStart(true);
            AppLog.init(context, config);
            // When the platform returns a non-empty Android ID it becomes the AppLog user id, so
            // events from this device share one identity; an empty value leaves the user id unset.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                AppLog.setUserUniqueID(androidId);
            }
            AdLog.d(TAG, "JrttImplAd appOnCreate success");
        } catch (Exception e) {
            AdLog.e(TAG, "JrttImplAd appOnCreate Exception!");
            e.printStackTrace();
        }

    }

    @Override
    public void init(Activity activity, String adSdkInfo) {
        // The Activity is stored before the empty check, so onResume and onPause still have it
        // when adSdkInfo is empty.
        this.act = activity;
        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "JrttImplAd init adSdkInfo is null!");
            return;
        }
        AdLog.d(TAG, "JrttImplAd init success");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        AppLog.onResume(act);
    }

    @Override
    public void onPause() {
        AppLog.onPause(act);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void track(String eventId, Map<String, String> eventInfo) {
        AdLog.d(TAG, "eventId:" + eventId + "; eventInfo:" + eventInfo);
        // A null eventId makes the string switch throw NullPointerException, so callers must pass
        // a non-null id.
        switch (eventId) {
            // ad_open has no break and falls through into the ad_exit block, so both ids send a
            // custom event named after the id with is_success set to "yes".
            case "ad_open":
                // 启动
                // 自定义事件
            case "ad_exit":
                // 退出
                // 自定义事件
            {
                JSONObject paramsObj = new JSONObject();
                try {
                    paramsObj.put("is_success", "yes");
                }catch (Exception e){
                    e.printStackTrace();
                }
                AppLog.onEventV3(eventId, paramsObj);
                AdLog.d(TAG, "eventId:" + eventId + "; 自定义事件:" + "AppLog.onEventV3(" + eventId + ")");
                break;
            }
            case "ad_login": {
                // Login and register are always reported as successful with the method "Mobile";
                // eventInfo is not read.
                GameReportHelper.onEventLogin("Mobile", true);
                AdLog.d(TAG, "eventId:" + eventId + "; GameReportHelper.onEventLogin");
                break;
            }
            case "ad_register": {
                GameReportHelper.onEventRegister("Mobile", true);
                AdLog.d(TAG, "eventId:" + eventId + "; ActionUtils.onRegister");
                break;
            }
            case "ad_pay": {
                int moneyAmount = 0;
                String gameCurrency = "RMB";
                String orderId = null;
                String productName  = null;
                if (eventInfo != null) {
                    // A key with a trailing space is checked first and wins over the plain key:
                    // {"productName ":"A","productName":"B"} gives A. productId is read the same
                    // way and is sent as the order id.
                    if(eventInfo.containsKey("productName ")){
                        productName = eventInfo.get("productName ");
                    }else{
                        productName = eventInfo.get("productName");
                    }
                    if(eventInfo.containsKey("productId ")){
                        orderId = eventInfo.get("productId ");
                    }else{
                        orderId = eventInfo.get("productId");
                    }
                    // The RMB default is replaced only by a non-empty currency value.
                    if(!TextUtils.isEmpty(eventInfo.get("currency"))){
                        gameCurrency = eventInfo.get("currency");
                    }
                    // amount must be a numeric string. "6" gives 6, an empty or missing value
                    // gives 0, and "6.00" gives 6 (any fraction is dropped).
                    moneyAmount = Double.valueOf(TextUtils.isEmpty(eventInfo.get("amount")) ? "0" : eventInfo.get("amount")).intValue();
                }
                // Every purchase is sent as one unit of type "gift" with channel "elvano" and
                // marked successful. The currency defaults to RMB.
                GameReportHelper.onEventPurchase("gift", productName, orderId, 1, "elvano", gameCurrency, true, moneyAmount);
                AdLog.d(TAG, "eventId:" + eventId + "; " + "GameReportHelper.onEventPurchase" + ", productName = " + productName + ", productId = " + orderId+ ", currency = " + gameCurrency + ", amount = " + moneyAmount);
                break;
            }
            case "ad_createrole": {
                String gameRole = null;
                if(eventInfo != null){
                    // roleId stays null when eventInfo is null or has no roleId, and is passed on
                    // as it is.
                    gameRole = eventInfo.get("roleId");
                }
                GameReportHelper.onEventCreateGameRole(gameRole);
                AdLog.d(TAG, "eventId:" + eventId + "; " + "GameReportHelper.onEventCreateGameRole" + ", roleId = " + gameRole);
                break;
            }
            case "ad_levelup": {
                int level = 0;
                if (eventInfo != null) {
                    // level must be an integer string: "5" gives 5 and an empty or missing value
                    // gives 0, while a decimal such as "5.0" is rejected by Integer.valueOf.
                    level = Integer.valueOf(TextUtils.isEmpty(eventInfo.get("level")) ? "0" : eventInfo.get("level"));
                }
                GameReportHelper.onEventUpdateLevel(level);
                AdLog.d(TAG, "eventId:" + eventId + "; " + "GameReportHelper.onEventUpdateLevel" + ", level = " + level);
                break;
            }
            default: {// 其它操作 都走这里
                String extend_key = null;
                if (eventInfo != null && eventInfo.containsKey("extendKey")) {
                    extend_key = eventInfo.get("extendKey");
                }
                String event_name = null;
                if (eventInfo != null && eventInfo.containsKey("event_name")) {
                    event_name = eventInfo.get("event_name");
                }
                // extendKey is sent as extend_key and event_name is copied from eventInfo;
                // org.json drops a key whose value is put as null, so a missing entry leaves that
                // field out of the params.
                JSONObject paramsObj = new JSONObject();
                try {
                    paramsObj.put("extend_key", extend_key);
                    paramsObj.put("event_name", event_name);
                    paramsObj.put("is_success", "yes");
                }catch (Exception e){
                    e.printStackTrace();
                }
                AppLog.onEventV3(eventId, paramsObj);
                AdLog.d(TAG, "eventId:" + eventId + "; 自定义事件:" + "AppLog.onEventV3(" + eventId + "), paramsObj = " + paramsObj.toString());
                break;
            }
        }
    }

}

/*
 * Reports app and game events to the TurboAgent library through the AdvertTemplate lifecycle
 * hooks. appOnCreate reads appid, aapName and isdebug from the extr object of adSdkInfo and
 * initialises TurboAgent with them and with the AppUtils channel. init stores the Activity that
 * onResume, onPause and the ad_exit event hand to TurboAgent. track maps a fixed set of event ids
 * to TurboAgent calls; ad_login and every unlisted id are only logged.
 */
package com.elvano.adsdk.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.elvano.adsdk.util.AdLog;
import com.elvano.bcore.module.ad.AdvertTemplate;
import com.elvano.bcore.utils.AppUtils;

import java.util.Map;

import org.json.JSONObject;

public class KuaishouImplAd extends AdvertTemplate{

    private static String TAG = KuaishouImplAd.class.getSimpleName();

    /**
     * Created by getInstance on the first call; every later call returns this same object.
     */
    private static KuaishouImplAd adImpl;

    /**
     * Activity set by init; it is passed to the page pause and resume calls and stays null until
     * init runs.
     */
    private Activity act;

    private KuaishouImplAd(){

    }

    public static KuaishouImplAd getInstance(){
        if(adImpl == null) {
            adImpl = new KuaishouImplAd();
        }

        return adImpl;
    }

    @Override
    public void appOnCreate(Context context, String adSdkInfo) {
        super.appOnCreate(context, adSdkInfo);
        if (TextUtils.isEmpty(adSdkInfo)) {
            AdLog.e(TAG, "KuaishouImplAd appOnCreate Failure, adSdkInfo is null!");
            return;
        }

        //{"extr":{"appid":"<APP_ID>","aapName":"<APP_NAME>","isdebug":"0"}}
        try {
            JSONObject jsonData = new JSONObject(adSdkInfo);
            AdLog.d(TAG, "jsonData = " + jsonData.toString());

            // All three keys are required: getString throws on a missing key, as does a missing
            // extr, and the catch then skips TurboAgent.init. An empty isdebug value is still
            // accepted.
            JSONObject jsonExtr = jsonData.optJSONObject("extr");

            // 设置渠道 (默认传0然后在报表的单独渠道包 传数字数字使用由我们统一分配的  )
            String appId = jsonExtr.getString("appid");
            String appName = jsonExtr.getString("aapName");
            String isDebug = jsonExtr.getString("isdebug");
            // An empty channel id falls back to "0"; for example, null gives "0".
            String appChannel = TextUtils.isEmpty(AppUtils.getChannelId()) ? "0" : AppUtils.getChannelId();
            // Debug mode turns on only for the exact string "1"; "0", "true" and "" all give
            // false.
            boolean enableDebug = !TextUtils.isEmpty(isDebug)&&isDebug.equals("1")?true:false;
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(appId) // app_id
                    .setAppName(appName) // app_name
                    .setAppChannel(appChannel) // app_channel
                    .setEnableDebug(enableDebug) //是否开启debug模式
                    .build());
            AdLog.d(TAG, "KuaishouImplAd appOnCreate success");
        } catch (Exception e) {
            AdLog.e(TAG, "KuaishouImplAd appOnCreate Exception!");
            e.printStackTrace();
        }

    }

    @Override
    public void init(Activity activity, String adSdkInfo) {
        // The Activity is stored before the empty check, so the lifecycle callbacks still have it
        // when adSdkInfo is empty.
        this.act = activity;
        if(TextUtils.isEmpty(adSdkInfo)){
            AdLog.e(TAG, "KuaishouImplAd init adSdkInfo is null!");
            return;
        }
        AdLog.d(TAG, "KuaishouImplAd init success");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        TurboAgent.onPageResume(act);
    }

    @Override
    public void onPause() {
        TurboAgent.onPagePause(act);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void track(String eventId,Map<String,String> eventInfo) {
        AdLog.d(TAG, "eventId:" + eventId + "; eventInfo:" + eventInfo);
        switch (eventId) {
            case "ad_open": {
                // 启动
                TurboAgent.onAppActive();
                AdLog.d(TAG, "快手事件上报,"+"eventId:" + eventId);
                break;
            }
            case "ad_exit": {
                // 退出
                TurboAgent.onPagePause(act);
                AdLog.d(TAG, "快手事件上报,"+"eventId:" + eventId);
                break;
            }
            case "ad_login": {
                // 登录
                AdLog.d(TAG, "该事件为快手不上报的事件,"+"eventId:" + eventId);
                break;
            }
            case "ad_register": {
                // 注册
                TurboAgent.onRegister();
                AdLog.d(TAG, "快手事件上报,"+"eventId:" + eventId);
                break;
            }
            case "ad_pay": {
                // 计费 // 充值
                double moneyAmount = 0;
                if(eventInfo != null){
                    moneyAmount = Double.valueOf(TextUtils.isEmpty(eventInfo.get("amount")) ? "0":eventInfo.get("amount"));
                }
                TurboAgent.onGameConsumption(moneyAmount);
                TurboAgent.onPay(moneyAmount);
                AdLog.d(TAG, "快手事件上报,"+"eventId:" + eventId+" ,amount: "+moneyAmount);
                break;
            }
            case "ad_createrole": {
                // 游戏中创建角色
                String roleId = null;
                if(eventInfo != null){
                    // roleId stays null when eventInfo is null or has no roleId, and is passed on
                    // as it is.
                    roleId = eventInfo.get("roleId");
                }
                TurboAgent.onGameCreateRole(roleId);
                AdLog.d(TAG, "快手事件上报,"+"eventId:" + eventId+" ,roleId: "+roleId);
                break;
            }
            case "ad_levelup": {
                // 设置游戏角色等级
                int level = 0;
                if(eventInfo != null){
                    // level must be an integer string: "5" gives 5 and an empty or missing value
                    // gives 0.
                    level = Integer.valueOf(TextUtils.isEmpty(eventInfo.get("level")) ? "0":eventInfo.get("level"));
                }
                TurboAgent.onGameUpgradeRole(level);
                AdLog.d(TAG, "快手事件上报,"+"eventId:" + eventId+" ,level: "+level);
                break;
            }
            // Any id not listed above is logged and not reported.
            default:
                AdLog.d(TAG, "该事件为快手不上报的事件,"+"eventId:" + eventId);
                break;
        }
    }
}

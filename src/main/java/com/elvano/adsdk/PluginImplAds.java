/*
 * Fans out app and activity lifecycle calls and tracking events from one lazily created singleton
 * to a list of ad-channel objects, each loaded by reflection from the "jar_name" of an entry in a
 * JSON array. appOnCreate and init each clear that list and rebuild it, calling the matching
 * method on every channel they load; init also stores the Activity that the permission flow and
 * delayed tracking rely on. track first filters the six lifecycle events by the channel flag set
 * from "extr.supersdktrackad". It then routes "ad_open" through a READ_PHONE_STATE check that may
 * launch PermissionActivity, and passes every other event straight to each channel.
 * onActivityResult resumes the held "ad_open" once the permission screen returns.
 */
package com.elvano.adsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.elvano.adsdk.util.AdLog;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginImplAds extends AdvertTemplate {
    private static String TAG = PluginImplAds.class.getSimpleName();
    private static PluginImplAds sPluginImplAds = null;
    /**
     * Channel objects in load order; every lifecycle and track call is forwarded to each of them,
     * so the list's contents depend on whether appOnCreate or init ran last.
     */
    private ArrayList<AdvertTemplate> eachAds = new ArrayList<>();
    private Activity mActivity;
    /**
     * Holds the pending "ad_open" event and its parameters so adOpen can report it after the
     * permission flow finishes; neither field is ever cleared.
     */
    private String mEventId;
    private Map<String, String> mEventInfo;
    private boolean isMellerelTrackAd = false;//判断一个渠道是否使用 sdk 内部调用的广告
    private String mellerel = "mellerel";//游戏告知 sdk 的区分字段

    private PluginImplAds() {

    }

    /**
     * Created on the first call and reused afterwards, so the channel list, flag and pending event
     * are shared by every caller.
     */
    public static PluginImplAds getInstance() {
        if (sPluginImplAds == null) {
            sPluginImplAds = new PluginImplAds();
        }
        return sPluginImplAds;
    }

    @Override
    public void attachBaseContext(Application app, Context base, String adSdkInfo) {
        AdLog.d(TAG, "attachBaseContext:");
    }

    /**
     * Each entry yields one channel: its "jar_name" is rewritten by replace, the class is loaded,
     * and its public static getInstance is invoked (the receiver argument is ignored for a static
     * method). Any failure, such as a missing key, an absent class or a failed cast, is printed
     * and only that entry is skipped.
     */
    private void adAttachBaseContextByJarName(Application app, Context base, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance start");
                String jarName = (String) jsonObject.get("jar_name");
                jarName = replace(jarName);
                AdLog.d(TAG, "adInit jarName:" + jarName);
                Class<?> instance = Class.forName(jarName);
                Method getInstance = instance.getMethod("getInstance");
                AdvertTemplate adTemplate;
                adTemplate = (AdvertTemplate) getInstance.invoke(instance);
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance end");
                if (adTemplate != null) {
                    adTemplate.attachBaseContext(app, base, jsonObject.toString());
                    eachAds.add(adTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void appOnCreate(Context app, String adSdkInfo) {
        AdLog.d(TAG, "appOnCreate:");
        // Clearing first means a repeated call rebuilds the list instead of adding a second copy
        // of each channel.
        eachAds.clear();
        if (!TextUtils.isEmpty(adSdkInfo)) {
            try {
                JSONArray json = new JSONArray(adSdkInfo);

                // The try covers the whole loop, so an element that is not a JSON object throws
                // from getJSONObject and stops the remaining entries from loading.
                for (int i = 0; i <= json.length() - 1; i++) {
                    JSONObject jsonObj = json.getJSONObject(i);
                    adAppOnCreateByJarName(app, jsonObj);
                    //决定一个渠道是否使用 mellerel 支持的广告点
                    isTrackAdType(jsonObj);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same reflective loading as adAttachBaseContextByJarName, but the channel receives
     * appOnCreate with its own entry serialized back to a JSON string.
     */
    private void adAppOnCreateByJarName(Context app, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                AdLog.d(TAG, "adInit: PluginImplAds add a new appOnCreate start");
                String jarName = (String) jsonObject.get("jar_name");
                jarName = replace(jarName);
                AdLog.d(TAG, "adAppOnCreate jarName:" + jarName);
                Class<?> instance = Class.forName(jarName);
                Method getInstance = instance.getMethod("getInstance");
                AdvertTemplate adTemplate;
                adTemplate = (AdvertTemplate) getInstance.invoke(instance);
                AdLog.d(TAG, "adInit: PluginImplAds add a new appOnCreate end");
                if (adTemplate != null) {
                    adTemplate.appOnCreate(app, jsonObject.toString());
                    eachAds.add(adTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Activity activity, String adSdkInfo) {
        AdLog.d(TAG, "adEvent->init:");
        // Discards channels added by appOnCreate; after this, only the channels that init loaded
        // here receive events.
        eachAds.clear();
        mActivity = activity;
        if (!TextUtils.isEmpty(adSdkInfo)) {
            //adsdk init
            try {
                //多个渠道遍历，并拿到具体渠道对应的 JSONObject
                JSONArray json = new JSONArray(adSdkInfo);
                for (int i = 0; i <= json.length() - 1; i++) {
                    JSONObject jsonObj = json.getJSONObject(i);
                    adInitByJarName(activity, jsonObj);
                    //决定一个渠道是否使用 mellerel 支持的广告点
                    isTrackAdType(jsonObj);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same reflective loading, then the channel's init is given the Activity and its own entry as
     * a JSON string before it joins the list.
     */
    private void adInitByJarName(Activity activity, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance start");
                String jarName = (String) jsonObject.get("jar_name");
                //把类名中的 adsdkover 替换成 adsdk
                jarName = replace(jarName);
                AdLog.d(TAG, "adInit jarName:" + jarName);
                Class<?> instance = Class.forName(jarName);
                Method getInstance = instance.getMethod("getInstance");
                AdvertTemplate adTemplate;
                adTemplate = (AdvertTemplate) getInstance.invoke(instance);
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance end");
                if (adTemplate != null) {
                    adTemplate.init(activity, jsonObject.toString());
                    eachAds.add(adTemplate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces every occurrence, e.g. "com.elvano.adsdkover.Foo" becomes "com.elvano.adsdk.Foo".
     */
    private String replace(String adsdkName) {
        return adsdkName.replace("adsdkover", "adsdk");
    }

    /************************************************supersdk高优先级接入的广告控制***********************************************************/


    //判断一个渠道使用 mellerel 支持的广告还是游戏自己直接调用广告
    private void isTrackAdType(JSONObject jsonObj) {

        try {
            AdLog.e(TAG, "渠道参数 = " + jsonObj.toString());
            JSONObject jsonObject = jsonObj.optJSONObject("extr");

            // The contains test runs on the whole serialized object, so the key text appearing
            // only in a nested value still reaches optString, which then returns "" and takes the
            // log branch.
            if (jsonObject != null && jsonObject.toString().contains("supersdktrackad")) {
                String supersdktrackad = jsonObject.optString("supersdktrackad");
                if (!TextUtils.isEmpty(supersdktrackad) && supersdktrackad.equals("1")) {
                    isMellerelTrackAd = true;
                } else {
                    AdLog.d(TAG, "广告参数中无 supersdktrackad 字段,使用游戏调用广告事件");
                }
            } else {
                AdLog.d(TAG, "广告参数中无 supersdktrackad 字段,使用游戏调用广告事件");
            }
        } catch (Exception e) {
            AdLog.d(TAG, "广告参数中无 supersdktrackad 字段,使用游戏调用广告事件, error = " + e.getStackTrace());
        }
    }


    @Override
    public void track(final String eventId, final Map<String, String> eventPars) {
        // isReadPhoneState is true whenever mActivity is null, so this branch only runs with an
        // Activity present. There, the event waits 2000 ms on a Handler bound to the UI thread
        // before filtering.
        if (!isReadPhoneState()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //延迟2s 执行
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adTrackType(eventId, eventPars);
                        }
                    }, 2000);
                }
            });
        } else {
            adTrackType(eventId, eventPars);
        }
    }

    private void adTrackType(String eventId, Map<String, String> eventPars) {
        // Example: with the flag on, "ad_login" carrying mellerelAdKey "mellerel" is forwarded,
        // while one without the key is dropped. Any event id outside these six, such as "ad_pay",
        // skips the filter and is always forwarded.
        if (!TextUtils.isEmpty(eventId) && (eventId.equals("ad_open")
                || eventId.equals("ad_login")
                || eventId.equals("ad_createrole")
                || eventId.equals("ad_levelup")
                || eventId.equals("ad_exit")
                || eventId.equals("ad_register"))) {
            // Exactly one source of the six lifecycle events gets through. With the channel flag
            // on, only events tagged mellerelAdKey = "mellerel" are forwarded. With it off, those
            // tagged events are dropped and the game's own are forwarded.
            if (isMellerelTrackAd) {
                //游戏告知 sdk 的区分字段不存在或为空时，拦截
                if (eventPars != null && eventPars.containsKey("mellerelAdKey") && !TextUtils.isEmpty(eventPars.get("mellerelAdKey")) && eventPars.get("mellerelAdKey").equals(mellerel)) {
                    adTrack(eventId, eventPars);
                } else {
                    AdLog.d(TAG, "渠道以开启使用sdk内部调用的广告,该事件是游戏调用的广告事件,不执行" + " eventId:" + eventId);
                }
            } else {
                if (eventPars != null && eventPars.containsKey("mellerelAdKey") && !TextUtils.isEmpty(eventPars.get("mellerelAdKey")) && eventPars.get("mellerelAdKey").equals(mellerel)) {
                    AdLog.d(TAG, "渠道未开启使用sdk内部调用的广告,该事件是sdk内部调用的广告事件,不执行" + " eventId:" + eventId);
                } else {
                    adTrack(eventId, eventPars);
                }
            }
        } else {
            adTrack(eventId, eventPars);
        }
    }

    private void adTrack(String eventId, Map<String, String> eventPars) {
        AdLog.d(TAG, "adEvent->eventId:" + eventId);
        // "ad_open" is held rather than sent directly. It goes to the permission flow when an
        // Activity exists; without one it is reported at once.
        if (eventId.equals("ad_open")) {
            mEventId = eventId;
            mEventInfo = eventPars;
            if (mActivity != null) {
                // When the flag is set, the permission screen is attempted on every "ad_open";
                // otherwise requestPermission limits attempts to one per day.
                if (PermissionConstant.isForce) {
                    readPhoneState();
                } else {
                    requestPermission();
                }
            } else {
                eventTrack(eventId, eventPars);
            }


        } else {
            eventTrack(eventId, eventPars);
        }
    }

    private void requestPermission() {
        if (mActivity != null) {
            SharedPreferences sp = mActivity.getSharedPreferences("AD_IMEI_PERMISSION", 0);
            // The default of 0 makes the first run's difference far larger than 86,400,000 ms, so
            // the first "ad_open" always asks. The timestamp is saved before asking, so a second
            // "ad_open" within that span skips straight to adOpen.
            long firsApplyTime = sp.getLong("firstApplyTimes", 0);
            //判断申请授权时间与当前时间跨度，大于一天就可以再申请
            long oneDaySecondSpan = 1000 * 60 * 60 * 24;
            if ((System.currentTimeMillis() - firsApplyTime) > oneDaySecondSpan) {
                //申请授权
                sp.edit().putLong("firstApplyTimes", System.currentTimeMillis()).apply();
                readPhoneState();
                AdLog.d(TAG, "申请了获取设备信息权限");
            } else {
                //一天内已申请过，直接上报
                adOpen();
            }
        } else {
            //直接上报
            adOpen();
        }
    }

    /**
     * Each channel gets its own copy of the parameters, so one channel changing the map cannot
     * alter what the next one sees. An exception from one channel is printed and the rest still
     * run.
     */
    private void eventTrack(String eventId, Map<String, String> eventPars) {
        for (AdvertTemplate adTemplate : eachAds) {
            try {
                adTemplate.track(eventId, copyMap(eventPars));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The four lifecycle forwards follow the same pattern: call each channel in list order and
     * print any exception so one failing channel does not stop the rest.
     */
    @Override
    public void onStart() {
        for (AdvertTemplate adTemplate : eachAds) {
            try {
                adTemplate.onStart();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStop() {
        for (AdvertTemplate adTemplate : eachAds) {
            try {
                adTemplate.onStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        for (AdvertTemplate adTemplate : eachAds) {
            try {
                adTemplate.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        for (AdvertTemplate adTemplate : eachAds) {
            try {
                adTemplate.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null map stays null and is passed to each channel as null. Otherwise the copy is shallow,
     * holding the same String keys and values.
     */
    private Map<String, String> copyMap(Map<String, String> mapA) {
        Map<String, String> mapB = null;
        if (mapA == null) {
            AdLog.d(TAG, "eventsInfo is null");
            return null;
        } else {
            mapB = new HashMap<String, String>();
            for (String key : mapA.keySet()) {
                mapB.put(key, mapA.get(key));
            }
            return mapB;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdLog.d(TAG, "onActivityResult|requestCode: " + requestCode + " ,resultCode: " + resultCode);
        AdLog.d(TAG, "onActivityResult|PermissionActivity是否正常关闭: "
                + PermissionConstant.isFinish + " ,是否强制申请 READ_PHONE_STATE 权限: " + PermissionConstant.isForce);
        // All three branches require request code 8919, the code readPhoneState starts
        // PermissionActivity with. A result of -1 finishes the Activity and ends the process, and
        // 200 reports the held "ad_open". Any other result re-opens the screen only when it did
        // not finish normally and isForce is set, repeating until -1 or 200 arrives; in every
        // other case the held event is not reported here.
        if (requestCode == 8919 && resultCode == -1) {//用户拒绝授权则强制退出
            mActivity.finish();
            System.exit(0);
        } else if (requestCode == 8919 && resultCode == 200) {//用户允许授权
            AdLog.d(TAG, "用户同意(或者不是强势获取权限)获取手机信息权限");
            adOpen();
        } else if (requestCode == 8919 && !PermissionConstant.isFinish && PermissionConstant.isForce) {//权限页未正常关闭且强制申请时
            //申请权限
            readPhoneState();
        }
    }

    //申请读取设备信息权限
    private void readPhoneState() {
        // Three outcomes. With the permission already granted, or without the support-library
        // request method, the held event is reported immediately. Otherwise PermissionActivity is
        // started, and reporting waits for onActivityResult.
        if (!isReadPhoneState()) {
            if (!hasRequestMethod()) {
                //没有权限申请的相关类，直接上报
                AdLog.d(TAG, "缺少获取手机信息权限");
                adOpen();
            } else {
                AdLog.d(TAG, "申请获取设备信息权限");
                Intent intent = new Intent();
                intent.setClass(mActivity, PermissionActivity.class);
                intent.putExtra("REQUEST", 8919);
                mActivity.startActivityForResult(intent, 8919);
            }
        } else {
            AdLog.d(TAG, "应用有获取手机信息权限");
            adOpen();
        }
    }

    /**
     * Runtime permission checks exist only from API 23 (M), so older devices count as granted. A
     * null Activity also counts as granted, which keeps the caller from touching it.
     */
    private Boolean isReadPhoneState() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || mActivity == null
                || mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Replays whatever "ad_open" was last held; because mEventId is never reset, each later call
     * reports that same event again.
     */
    private void adOpen() {
        if (mEventId != null) {
            eventTrack(mEventId, mEventInfo);
        } else {
            AdLog.d(TAG, "open事件上报失败");
        }
    }

    /**
     * Detects the support-library ActivityCompat.requestPermissions(Activity, String[], int) by
     * reflection. getMethod throws instead of returning null, so the result is true exactly when
     * both the class and the method are found.
     */
    private boolean hasRequestMethod() {
        boolean hasMethod = false;
        try {
            Class<?> forName = Class.forName("android.support.v4.app.ActivityCompat");
            if (forName != null) {
                Method method = forName.getMethod("requestPermissions", Activity.class, String[].class, int.class);
                hasMethod = (method != null);
            }
        } catch (ClassNotFoundException e) {
            AdLog.d(TAG, "|hasRequestMethod,没找到这个类");
        } catch (NoSuchMethodException e) {
            AdLog.d(TAG, "|hasRequestMethod,没找到这个方法");
        }
        return hasMethod;
    }

/************************************************supersdk高优先级接入的广告控制***********************************************************/

}

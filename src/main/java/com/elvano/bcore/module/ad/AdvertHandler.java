/*
 * Singleton that loads an AdvertTemplate implementation by class name and forwards application and
 * activity lifecycle calls to it. attachBaseContext must run first: it keeps the "sdk_list" value
 * of the JSON config in mAdInfo and creates temp, and every later call does nothing while temp is
 * null. appOnCreate and init pass mAdInfo on to the template. The open flag, set through open(),
 * gates the lifecycle forwarding methods, while track forwards regardless of it.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvertHandler {

    // 核心代理
    private AdvertTemplate temp;
    // 广告配置信息
    private String mAdInfo;

    // 模块开关
    private boolean open = true;

    // 单例实现，静态内部类
    private static class InstanceImpl {
        /**
         * The holder class is initialized on the first getInstance call, so the instance is
         * created lazily and JVM class initialization guarantees it is created once.
         */
        private static final AdvertHandler mInstance = new AdvertHandler();
    }

    public static final AdvertHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 功能描述: 模块初始化
     *
     * @param application 对应的application实例
     * @param context     对应的技术上下文
     * @param adSdkInfo   对应的广告配置信息
     * @return 是否初始化成功
     */
    public boolean attachBaseContext(final Application application, final Context context, final String adSdkInfo) {
        // Assigned exactly once in each branch, so the returned flag reflects only whether the
        // implementation was created.
        final boolean result;
        // 配置信息
        String adModuleName = "com.elvano.adsdk.PluginImplAds";
        // A null or empty config leaves mAdInfo as it was (null on the first call), but the
        // implementation is still loaded below.
        if (!TextUtils.isEmpty(adSdkInfo)) {
            JSONObject object = JsonUtils.parseObject(adSdkInfo);
            // An unparsable config yields no object and is skipped, so mAdInfo keeps its previous
            // value.
            if (object != null) {
                // This string is the config that appOnCreate and init later hand to the template.
                mAdInfo = object.getString("sdk_list");
            }
        }
        BCoreLog.v("advert info: " + mAdInfo);

        // 通过反射获取实现类
        temp = ClassUtils.getInstance(adModuleName, AdvertTemplate.class);
        // 判断实现类是否获取成功
        if (temp != null) {
            // 初始化
            temp.attachBaseContext(application, context, mAdInfo);
            // True only when reflection produced an instance; AdvertModule marks the module
            // forbidden when this returns false.
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 功能描述: 模块在application中初始化的方法
     *
     * @param context 对应的上下文
     */
    public void appOnCreate(final Context context) {
        // The flag defaults to true, so forwarding happens unless open(false) was called; when
        // off, the call returns before touching temp.
        if (!open) {
            BCoreLog.d("appOnCreate: ad module is close, finish");
            return;
        }
        BCoreLog.d("appOnCreate: ad module is open, start");
        // temp is null when attachBaseContext was never called or the implementation class could
        // not be created.
        if (temp != null) {
            temp.appOnCreate(context, mAdInfo);
        }
    }

    /**
     * 功能描述: 广告模块初始化
     *
     * @param activity 对应的activity
     * @param listener 对应的回调监听
     */
    public void init(final Activity activity, final OnModuleListener listener) {
        if (!open) {
            BCoreLog.d("init: ad module is close, finish");
            return;
        }
        BCoreLog.d("init: ad module is open, start");
        if (temp != null) {
            // Only the activity and mAdInfo reach the template; the listener is not passed on.
            temp.init(activity, mAdInfo);
        }
    }

    public void onStart() {
        if (!open) {
            BCoreLog.d("onStart: ad module is close, finish");
            return;
        }
        BCoreLog.d("onStart: ad module is open, start");
        if (temp != null) {
            temp.onStart();
        }
    }

    public void onStop() {
        if (!open) {
            BCoreLog.d("onStop: ad module is close, finish");
            return;
        }
        BCoreLog.d("onStop: ad module is open, start");
        if (temp != null) {
            temp.onStop();
        }
    }

    public void onResume() {
        if (!open) {
            BCoreLog.d("onResume: ad module is close, finish");
            return;
        }
        BCoreLog.d("onResume: ad module is open, start");
        if (temp != null) {
            temp.onResume();
        }
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (!open) {
            BCoreLog.d("onActivityResult: ad module is close, finish");
            return;
        }
        BCoreLog.d("onActivityResult: ad module is open, start");
        if (temp != null) {
            temp.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause() {
        if (!open) {
            BCoreLog.d("onPause: ad module is close, finish");
            return;
        }
        BCoreLog.d("onPause: ad module is open, start");
        if (temp != null) {
            temp.onPause();
        }
    }

    // 广告事件统计
    public void track(final Map<String, Object> params) {
        // Returns early for a null map or when event_id is absent or mapped to null.
        if (params == null || params.get("event_id") == null) {
            BCoreLog.d("event: params is null, finish");
            return;
        }
        // 事件的ID
        String action = StringUtil.toString(params.get("event_id"));
        BCoreLog.d("action: event_id is " + action + ", start");
        // 将参数的值转换为String
        if (temp != null) {
            // The template takes string values, so each entry, event_id included, is copied with
            // its value converted by StringUtil.toString.
            final Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                map.put(entry.getKey(), StringUtil.toString(entry.getValue()));
            }
            temp.track(action, map);
        }
    }

    // 模块开关
    public void open(final boolean result) {
        // Affects only the lifecycle methods above; attachBaseContext and track do not read this
        // flag.
        open = result;
    }
}

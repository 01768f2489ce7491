package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

/**
 * Contract for the ad implementation, which is created by class name and must extend this class.
 * attachBaseContext, appOnCreate and onActivityResult have default bodies; every other method must
 * be implemented.
 */
public abstract class AdvertTemplate {
    /**
     * 广告sdk的context
     *
     * @param application BCoreApplication对象
     * @param context     对应的context对象
     * @param adSdkInfo   配合的广告相关的信息
     */
    public void attachBaseContext(final Application application, final Context context, final String adSdkInfo) {

    }

    /**
     * 广告sdk初始化方法
     *
     * @param activity  activity
     * @param adSdkInfo 对应的配置信息
     */
    public abstract void init(final Activity activity, final String adSdkInfo);

    /**
     * 广告sdk在application中的初始化方法
     *
     * @param context   context
     * @param adSdkInfo 对应的配置信息
     */
    public void appOnCreate(final Context context, final String adSdkInfo) {
        // The default only logs. Override it to use the config in the application phase.
        BCoreLog.d("appOnCreate");
    }

    /**
     * 广告对应activity的onResume方法
     */
    public abstract void onResume();

    /**
     * activity的onStart方法
     */
    public abstract void onStart();

    /**
     * activity onStop()方法
     */
    public abstract void onStop();

    /**
     * 广告对应activity的onActivityResult方法
     *
     * @param requestCode 请求
     * @param resultCode  结果
     * @param data        数据
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The default only logs, so results are dropped unless a subclass overrides this.
        BCoreLog.d("onActivityResult");
    }

    /**
     * 广告对应activity的onPause方法
     */
    public abstract void onPause();

    /**
     * 广告事件统计
     *
     * @param action 事件的action
     * @param params 事件所携带的参数
     */
    public abstract void track(final String action, final Map<String, String> params);

}

package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * Module facade registered under the name "advert". Every callback delegates to the AdvertHandler
 * singleton, which decides whether anything runs.
 */
public class AdvertModule extends BCoreModule {

    // 单例实现，静态内部类
    private static class InstanceImpl {
        private static final AdvertModule mInstance = new AdvertModule();
    }

    /**
     * 功能描述: 获取模块实例
     *
     * @return 模块实例
     */
    public static AdvertModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 功能描述: 模块初始化
     *
     * @param application 对应的application实例
     * @param context     对应的技术上下文
     * @param adSdkInfo   对应的广告配置信息
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void attachBaseContext(final Application application, final Context context, final String adSdkInfo) {
        BCoreLog.d("attachBaseContext");
        // If the implementation class cannot be created, the module is marked forbidden under
        // getModuleName(). A failure in the template's own attach is not detected here.
        if (!AdvertHandler.getInstance().attachBaseContext(application, context, adSdkInfo)) {
            BCoreLog.w("advert module init failed");
            BCoreModuleManager.getInstance().setModuleForbid(getModuleName());
        }
    }

    /**
     * 功能描述: 模块在application中初始化的方法
     *
     * @param context 对应的上下文
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void appOnCreate(final Context context) {
        BCoreLog.d("appOnCreate");
        AdvertHandler.getInstance().appOnCreate(context);
    }

    /**
     * 功能描述: 广告模块初始化
     *
     * @param activity 对应的activity
     * @param params   对应的参数
     * @param listener 对应的回调监听
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void init(final Activity activity, final Map<String, String> params, final OnModuleListener listener) {
        // The base init runs first. Of the arguments, only the activity and listener reach the
        // handler; params stop at the base class.
        super.init(activity, params, listener);
        BCoreLog.d("init");
        AdvertHandler.getInstance().init(activity, listener);
    }

    /**
     * 功能描述: 公开方法调用方法
     *
     * @param action 对应的方法名
     * @param params 对应的参数信息
     * @return 公开方法的返回值  String 或者 Boolean 类型，没有返回值就返回null
     */
    @Override
    public Object callFunction(final String action, final Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // The reflective target is the AdvertHandler instance, not this module. Public actions
        // such as track must therefore exist on the handler.
        return ClassUtils.invoke(AdvertHandler.getInstance(), getModuleName(), action, params);
    }

    /**
     * 功能描述: 模块在activity的onStart方法中调用
     *
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void onStart() {
        BCoreLog.d("onStart");
        AdvertHandler.getInstance().onStart();
    }

    /**
     * 功能描述: 模块在activity的onStop方法中调用
     *
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void onStop() {
        BCoreLog.d("onStop");
        AdvertHandler.getInstance().onStop();
    }

    /**
     * 功能描述: 模块在activity的onResume方法中调用
     *
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void onResume() {
        BCoreLog.d("onResume");
        AdvertHandler.getInstance().onResume();
    }

    /**
     * 功能描述: 模块在activity的onActivityResult方法中调用
     *
     * @param arg1   请求码
     * @param arg2   结果码
     * @param intent 返回的数据
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void onActivityResult(final int arg1, final int arg2, final Intent intent) {
        BCoreLog.d("onActivityResult");
        AdvertHandler.getInstance().onActivityResult(arg1, arg2, intent);
    }

    /**
     * 功能描述: 模块在activity的onPause方法中调用
     *
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void onPause() {
        BCoreLog.d("onPause");
        AdvertHandler.getInstance().onPause();
    }

    /**
     * 获取模块名称
     *
     * @return 模块名称
     */
    @Override
    public String getModuleName() {
        // This name is used both for forbidding the module and for reflective dispatch, so
        // renaming it changes both.
        return "advert";
    }

    /**
     * 功能描述: 获取模块的版本号
     *
     * @return 模块的版本号
     */
    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    /**
     * 私有化构造器
     */
    private AdvertModule() {
    }
}

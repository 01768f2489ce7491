/*
 * Connects the H5 SDK to the BCore module framework. init registers the pay, common-protocol and
 * page-close callbacks through H5SDKHandler. callFunction sends named calls to that handler, and
 * the resume, pause and activity-result events are forwarded to H5SDK. Every caller shares the one
 * instance returned by getInstance.
 */
package com.elvano.bcore.module.h5;

import android.app.Activity;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.h5sdklib.WebActivity.H5SDK;

import java.util.Map;

public class H5Module extends BCoreModule{

    /**
     * 单例类，在使用时，严禁调用new方法实例化类
     *
     * @return H5Module实例
     */
    static public H5Module getInstance() {
        // The holder class is initialised once by the JVM on first access, so every call returns
        // the same object.
        return H5ModuleInstanceHolder.mInstance;
    }

    @Override
    public String getModuleName() {
        return "h5sdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener moduleListener) {
        super.init(activity, params, moduleListener);
        BCoreLog.d("H5Module:init");
        // Each callback registered here reads this module's listener only when it fires, not at
        // registration.
        H5SDKHandler.getInstance().callNativeAPIForPay();
        H5SDKHandler.getInstance().callNativeAPIForCommon();
        H5SDKHandler.getInstance().H5ViewDidClose();
    }

    @Override
    public Object callFunction(String name, Map<String, Object> params) {
        BCoreLog.d("H5Module:callFunction|方法名为：" + name);
        // The handler, the module name and the method name are passed to ClassUtils.invoke
        // together with params, and its result is returned unchanged.
        Object result = ClassUtils.invoke(H5SDKHandler.getInstance(), getModuleName(), name, params);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("H5Module:onActivityResult");
        H5SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        BCoreLog.d("H5Module:onResume");
        H5SDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        BCoreLog.d("H5Module:onPause");
        H5SDK.getInstance().onPause();
    }
}

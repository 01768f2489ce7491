/*
 * Wires the xsdk module into BCore: attachBaseContext reads appid and appkey from the first
 * sdk_list entry's extr object, init later passes them to XSDKHandler, and callFunction forwards
 * calls to that handler by reflection. A config read failure clears isInitSuccess, after which
 * init skips the handler and every callFunction returns null. attachBaseContext must run before
 * init, or the handler receives null credentials.
 */
package com.elvano.bcore.module.xsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XSDKModule extends BCoreModule {
    private String appId;
    private String appKey;

    /**
     * Starts true; only the JSONException path in attachBaseContext sets it to false.
     */
    private boolean isInitSuccess = true;

    XSDKModule() {}

    private static class InstanceImpl {
        final static XSDKModule mInstance = new XSDKModule();

        private InstanceImpl() {

        }
    }

    public static XSDKModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application app, Context baseContext, String config) {
        BCoreLog.d("XSDKModule:attachBaseContext|config为：" + config);
        try {
            JSONObject configJson = new JSONObject(config);
            // Only index 0 of sdk_list is read. A missing array, entry, extr, appid or appkey
            // throws JSONException.
            JSONObject xsdk =
                    configJson.getJSONArray("sdk_list").getJSONObject(0)
                            .getJSONObject("extr");
            appId = xsdk.getString(XSDKConstant.KEY_APP_ID);
            appKey = xsdk.getString(XSDKConstant.KEY_APP_KEY);
        } catch (JSONException e) {
            isInitSuccess = false; // xsdk的模块配置信息(appid, appkey)出错
            BCoreLog.d("XSDKModule:attachBaseContext|获取参数失败");
            e.printStackTrace();
        }
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        BCoreLog.d("XSDKModule:callFunction|方法名为：" + funcName);
        return isInitSuccess ? ClassUtils.invoke(XSDKHandler.getInstance(), XSDKConstant.MODULE_NAME, funcName, params) : null;
    }

    @Override
    public String getModuleName() {
        return XSDKConstant.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return "1.1.3";
    }

    @Override
    public void init(Activity activity, Map<String, String> config, OnModuleListener moduleListener) {
        BCoreLog.d("XSDKModule:init");
        // super.init runs first, whatever the outcome of reading the config.
        super.init(activity, config, moduleListener);
        // 模块配置读取成功才进行初始化
        if (isInitSuccess) {
            XSDKHandler.getInstance().init(appId, appKey);
        }
    }
}

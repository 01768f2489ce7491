/*
 * Registers the elvano module: attachBaseContext hands the config to the shared ElvanoHandler, and
 * callFunction forwards each call to that handler by reflection. One instance is built lazily
 * through the nested holder class, and the public static getInstance lets ClassUtils.classLoading
 * reach it by class name.
 */
package com.elvano.bcore.module.elvano;

import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * youzu模块，用来处理用户需要读取的一些游族提供的信息
 *
 */
public class ElvanoModule extends BCoreModule {

    ElvanoModule() {
    }

    private static final class InstanceImpl {
        static final ElvanoModule mInstance = new ElvanoModule();

        private InstanceImpl() {
        }
    }

    public static final ElvanoModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application app, Context baseContext, String config) {
        BCoreLog.d("attachBaseContext");
        // init fails only on an empty config. The module is then forbidden under "elvano", the same
        // name getModuleName returns.
        if (!ElvanoHandler.getInstance().init(config)) {
            BCoreLog.w("elvano moudle init failed");
            BCoreModuleManager.getInstance().setModuleForbid("elvano");
        }
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // funcName must name a public ElvanoHandler method that takes one Map, such as getValue.
        // Any other name gives a null result and a code -7 report to the module listener.
        return ClassUtils.invoke(ElvanoHandler.getInstance(), "elvano", funcName, params);
    }

    @Override
    public String getModuleName() {
        return "elvano";
    }

    @Override
    public String getModuleVersion() {
        return "4.0.0";
    }
}

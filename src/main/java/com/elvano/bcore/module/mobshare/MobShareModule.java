/*
 * Registers the share feature as a framework module named mobsharesdk. It initialises MobSDK at
 * application creation and passes activity results to MobShareHandler so that a waiting permission
 * request can continue a share. It dispatches every called function by name to the MobShareHandler
 * instance through ClassUtils.invoke.
 */
package com.elvano.bcore.module.mobshare;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class MobShareModule extends BCoreModule {

    private static class InstanceImpl {
        static final MobShareModule mInstance = new MobShareModule();

        private InstanceImpl() {
        }
    }

    public static final MobShareModule getInstance() {
        return InstanceImpl.mInstance;
    }


    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
        // MobSDK is set up here, when the application is created, before any share can be shown.
        MobSDK.init(context);
    }


    @Override
    public void attachBaseContext(Application application, Context mContext, String moduleConfig) {
        BCoreLog.d("attachBaseContext");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MobShareHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public Object callFunction(String serviceName, Map<String, Object> param) {//按方法名调用 MobShareHandler
        BCoreLog.d("MobShareModule:callFunction|" + "方法名为：" + serviceName);
        // serviceName picks a handler method such as mobShare, and param is passed to
        // ClassUtils.invoke with the module name.
        return ClassUtils.invoke(MobShareHandler.getInstance(), getModuleName(), serviceName, param);
    }


    @Override
    public String getModuleName() {
        // MobShareHandler tags every listener result with this name.
        return "mobsharesdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }


}

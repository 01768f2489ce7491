/*
 * Connects the framework's module calls to one push provider chosen from configuration.
 * attachBaseContext parses the module config, takes the first sdk_list entry and creates the class
 * named by its jar_name as a MobPushBase. If that fails, mPush stays null and init, lifecycle
 * events and callFunction all skip the provider. attachBaseContext therefore has to run before the
 * others for the provider to see anything. One shared instance holds the provider.
 */
package com.elvano.bcore.module.mobpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

public class MobPushModule extends BCoreModule {
    /**
     * Set only in attachBaseContext; it stays null when the config is rejected or the class cannot
     * be created.
     */
    private MobPushBase mPush;

    MobPushModule() {
    }

    private static class InstanceImpl {
        static final MobPushModule mInstance = new MobPushModule();

        private InstanceImpl() {
        }
    }

    public static MobPushModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("mobpush-----------appOnCreate");
        // Reaches the provider only if attachBaseContext has already set mPush.
        if (mPush != null) {
            mPush.appOnCreate(context);
        }
    }

    @Override
    public String getModuleName() {
        return BcorePushConst.pushModelName;
    }

    @Override
    public String getModuleVersion() {
        return BcorePushConst.pushModelVersion;
    }

    @Override
    public void attachBaseContext(Application application, Context context, String moduleConfig) {
        BCoreLog.d("mobpush-----------attachBaseContext");
        // moduleConfig is a JSON object whose sdk_list array holds the provider entries.
        JSONArray sdkList = JsonUtils.parseObject(moduleConfig).getJSONArray("sdk_list");
        // A missing or empty list, or one with more than seven entries, forbids the whole push
        // module. A list of one to seven entries is accepted, but only its first entry is used;
        // for example, three entries load just sdkList[0].
        if ((sdkList == null) || (sdkList.size() <= 0) || (sdkList.size() > 7)) {
            BCoreLog.e("push module init failed, no or multiple module impl, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid(BcorePushConst.MODULE_NAME);
        } else {
            JSONObject sdkConfig = JsonUtils.parseObject(StringUtil.toString(sdkList.get(0)));
            sdkConfig.getString("sdk_id");
            // jar_name names the class to create, checked against MobPushBase.
            this.mPush = ClassUtils.getInstance(sdkConfig.getString("jar_name"), MobPushBase.class);
            if (this.mPush != null) {
                String extr = "";
                // extr is optional: if reading it throws, the provider gets an empty string.
                try {
                    extr = sdkConfig.getString("extr");
                } catch (Exception ignored) {
                }
                this.mPush.attachBaseContext(application, context, extr);
            }
        }
    }

    @Override
    public void init(Activity activity, Map<String, String> map, OnModuleListener moduleListener) {
        // The listener goes only to the base class; the provider receives just the activity and
        // the string params.
        super.init(activity, map, moduleListener);
        if (this.mPush != null) {
            BCoreLog.d("mobpush-----------init");
            this.mPush.init(activity, map);
        }
    }

    @Override
    public Object callFunction(String function, Map<String, Object> args) {
        // Stays null for every named push function; only the reflective fallback below can return
        // a value.
        Object result = null;
        BCoreLog.d("callFunction");
        // Calls are dropped with a warning until the module is initialised and a provider was
        // loaded.
        if (!isInit()) {
            BCoreLog.w("push module uninit, please init");
        } else if (this.mPush == null) {
            BCoreLog.w("push module init failed, please check push config");
        } else if (BcorePushConst.REGISTERPUSH.equals(function)) {
            this.mPush.registerPush(args);
        } else if (BcorePushConst.BINDUSER.equals(function)) {
            this.mPush.bindUser(args);
        } else if ((BcorePushConst.UNBINDUSER.equals(function)) || (BcorePushConst.DELETEUSER.equals(function))) {
            this.mPush.unBindUser(args);
        } else if (BcorePushConst.GETBINDUSER.equals(function)) {
            this.mPush.getBindUserId(args);
        } else if (BcorePushConst.GETREGISTRATIONID.equals(function)) {
            this.mPush.getRegistrationId(args);
        } else if (BcorePushConst.ADDLOCALNOTIFICATION.equals(function)) {
            this.mPush.addLocalNotification(args);
        } else if ((BcorePushConst.REMOVELOCALNOTIFICATION.equals(function)) || (BcorePushConst.DELETELOCALNOTIFICATION
                .equals(function))) {
            this.mPush.removeLocalNotification(args);
        } else if ((BcorePushConst.CLEARLOCALNOTIFICATIONS.equals(function)) || (BcorePushConst.DELETEALLLOCALNOTIFICATIONS
                .equals(function))) {
            this.mPush.clearLocalNotifications(args);
        } else {
            // Any other name goes to ClassUtils.invoke with the provider and module name, and its
            // result is returned.
            result = ClassUtils.invoke(this.mPush, BcorePushConst.MODULE_NAME, function, args);
        }
        return result;
    }

    @Override
    public void onStart() {
        // Each lifecycle override runs the base class first, then the provider if one was loaded.
        super.onStart();
        if (this.mPush != null) {
            this.mPush.onStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (this.mPush != null) {
            this.mPush.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mPush != null) {
            this.mPush.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mPush != null) {
            this.mPush.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mPush != null) {
            this.mPush.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPush != null) {
            this.mPush.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.mPush != null) {
            this.mPush.onNewIntent(intent);
        }
    }
}

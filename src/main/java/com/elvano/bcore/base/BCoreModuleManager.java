/*
 * Keeps one shared registry of loaded modules, keyed by their configured module name, and passes
 * each application and Activity callback on to every registered module. attachBaseContext must run
 * first: it reads the configuration, loads each module class and hands each module its own config
 * as a JSON string. init then stores the listener and current Activity and passes both to the
 * modules. invoke routes a named method call to one module. Modules removed with setModuleForbid
 * stop receiving callbacks, and invoke reports them to the listener as missing.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.config.ConfigModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 各模块（主要是平台和游戏）的具体调用管理类
 * 
 */
public class BCoreModuleManager
{

    /**
     * 单例实例实现类
     * 
     */
    private static class InstanceImpl
    {
        /**
         * Holder-class singleton: the JVM creates this instance the first time InstanceImpl is
         * touched, which happens only inside getInstance, and class initialization makes that
         * creation thread-safe.
         */
        static final BCoreModuleManager mInstance = new BCoreModuleManager();
        
        private InstanceImpl()
        {
            
        }
    }
    
    /**
     * Maps module name to loaded module; filled by attachBaseContext and shrunk by
     * setModuleForbid. Being a HashMap, it gives lifecycle callbacks no fixed order across
     * modules.
     */
    private Map<String, BCoreModule> mModuleCache = new HashMap<String, BCoreModule>();
    
    /**
     * Set by init and used by invoke to report missing modules; stays null until init gets past
     * its empty-cache check.
     */
    private OnModuleListener mModuleListener;
    
    /**
     * Last Activity accepted by resetActivity; a null or finishing Activity never replaces it.
     */
    private Activity mActivity;
    
    BCoreModuleManager()
    {
        
    }
    
    /**
     * 获取单例的实例
     * 
     * @return
     */
    public static final BCoreModuleManager getInstance()
    {
        return InstanceImpl.mInstance;
    }
    
    /**
     * 生命周期之应用配置变化回调
     * 
     * @param newConfig
     */
    public void appOnConfigurationChanged(Configuration newConfig)
    {
        BCoreLog.d(" appOnConfigurationChanged ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.appOnConfigurationChanged(newConfig);
        }
    }
    
    /**
     * 生命周期之应用创建回调
     */
    public void appOnCreate(Context context)
    {
        BCoreLog.d(" appOnCreate ");
        // An empty cache here means attachBaseContext loaded nothing, so the loop below does
        // nothing and only this error is logged.
        if (mModuleCache.size() <= 0)
        {
            BCoreLog.e("don't have a module, please check config file!");
        }
        
        for (BCoreModule module : mModuleCache.values())
        {
            module.appOnCreate(context);
        }
    }
    
    /**
     * 生命周期之应用内存不足回调
     */
    public void appOnLowMemory()
    {
        BCoreLog.d(" appOnLowMemory ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.appOnLowMemory();
        }
    }
    
    /**
     * 初始化模块并调用模块的attachBaseContext方法
     * 
     * @param base
     */
    public void attachBaseContext(Application application, Context base)
    {
        BCoreLog.initClientLog(base);
        BCoreLog.d(" attachBaseContext ");
        
        // Each map value holds one module's settings; module_name and jar_name are read from it
        // below.
        Map<String, JSONObject> config = ConfigModule.getInstance().initConfigFile(base);
        // With no config the cache stays empty, so a later init logs an error and returns.
        if (config == null || config.isEmpty())
        {
            BCoreLog.e("init config file failed, applicaton end");
            return;
        }
        
        BCoreLog.d("init module instance start");
        
        String moduleName;
        String classPath;
        BCoreModule module;
        // This first pass only loads classes, so every module exists before any receives
        // attachBaseContext. If two entries share a module_name, the later put replaces the
        // earlier module.
        for (JSONObject moduleConfig : config.values())
        {
            moduleName = moduleConfig.getString("module_name");
            classPath = moduleConfig.getString("jar_name");
            
            // A null result means the class could not be loaded; that module is skipped and only a
            // warning is logged.
            module = ClassUtils.classLoading(classPath);
            if (module != null)
            {
                mModuleCache.put(moduleName, module);
                BCoreLog.d("module: " + moduleName + "_v" + module.getModuleVersion() + " init instance success");
            }
            else
            {
                BCoreLog.w("module: " + moduleName + " init instance failed");
            }
        }
        
        BCoreLog.d("init module instance end");
        
        BCoreLog.d("instance count " + mModuleCache.size());
        
        // The second pass walks the same config entries, and entries whose class failed to load
        // find nothing in the cache and are skipped. With duplicate names, the surviving module
        // receives attachBaseContext once per entry, each time with that entry's JSON.
        for (JSONObject moduleConfig : config.values())
        {
            moduleName = moduleConfig.getString("module_name");
            module = mModuleCache.get(moduleName);
            if (module != null)
            {
                module.attachBaseContext(application, base, moduleConfig.toJSONString());
            }
        }
    }
    
    public Activity getActivity()
    {
        return mActivity;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers alter which modules receive
     * callbacks.
     */
    public Map<String, BCoreModule> getModuleCache()
    {
        return mModuleCache;
    }
    
    public OnModuleListener getModuleListener()
    {
        return mModuleListener;
    }
    
    public String getSdkVersion()
    {
        // Returns the version of the first module whose getModuleName is "platform". It returns an
        // empty string when none is loaded or it was forbidden.
        for (BCoreModule module : mModuleCache.values())
        {
            if ("platform".equals(module.getModuleName()))
            {
                return module.getModuleVersion();
            }
        }
        return "";
    }
    
    /**
     * 初始化模块
     * 
     * @param activity
     * @param initConfig
     * @param listener
     */
    public void init(Activity activity, Map<String, String> initConfig, OnModuleListener listener)
    {
        BCoreLog.d("init");
        // Guards against init before attachBaseContext or after a failed config load. The listener
        // is not stored either, so invoke will not report missing modules.
        if (mModuleCache.size() <= 0)
        {
            BCoreLog.e("init error, may be no config application, or failed to read config file, please check!");
            return;
        }
        
        mModuleListener = listener;
        // Runs before the modules' init so mActivity is already set when they start. A null or
        // finishing Activity is only logged there, yet it is still passed to each module's init
        // below.
        resetActivity(activity);
        for (BCoreModule module : mModuleCache.values())
        {
            module.init(activity, initConfig, listener);
        }
    }
    
    /**
     * 执行指定模块的指定方法的调用
     * 
     * @param moduleName
     * @param methodName
     * @param params
     */
    public Object invoke(String moduleName, String methodName, Map<String, Object> params)
    {
        BCoreLog.d("call invoke: " + moduleName + ", " + methodName);
        // params must not be null, since toString is called on it before any lookup.
        BCoreLog.v(params.toString());
        
        Object result = null;
        // Unknown and forbidden names both miss here and return null, the same result as a module
        // whose callFunction returns null.
        BCoreModule module = mModuleCache.get(moduleName);
        if (module != null)
        {
            result = module.callFunction(methodName, params);
        }
        else
        {
            // 只有当有设置过模块监听器的情况下才会回调
            if (mModuleListener != null)
            {
                // The listener receives code -6 together with the requested moduleName and
                // methodName, so the caller can tell which call failed.
                JSONObject data = new JSONObject();
                data.put("code", -6);
                data.put("msg", "NoSuchModule, please check whether call moduleName error, or module has forbid");
                mModuleListener.onModule(moduleName, methodName, data.toJSONString());
            }
            BCoreLog.w(moduleName + " NoSuchModule, please check whether call moduleName error, or module has forbid");
        }
        
        return result;
    }
    
    /**
     * 生命周期之Activity onActivityResult回调
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        BCoreLog.d(" onActivityResult ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * 生命周期之Activity onConfigurationChanged回调
     * 
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        BCoreLog.d(" onConfigurationChanged ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onConfigurationChanged(newConfig);
        }
    }
    
    /**
     * 生命周期之Activity onDestroy回调
     */
    public void onDestroy()
    {
        BCoreLog.d(" onDestroy ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onDestroy();
        }
    }
    
    /**
     * 生命周期之Activity onNewIntent回调
     * 
     * @param intent
     */
    public void onNewIntent(Intent intent)
    {
        BCoreLog.d(" onNewIntent ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onNewIntent(intent);
        }
    }
    
    /**
     * 生命周期之Activity onPause回调
     */
    public void onPause()
    {
        BCoreLog.d(" onPause ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onPause();
        }
    }
    
    /**
     * 申请权限结果的回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        BCoreLog.d(" onRequestPermissionsResult ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    /**
     * 生命周期之Activity onRestart回调
     */
    public void onRestart()
    {
        BCoreLog.d(" onRestart ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onRestart();
        }
    }
    
    /**
     * 生命周期之Activity onResume回调
     */
    public void onResume()
    {
        BCoreLog.d(" onResume ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onResume();
        }
    }
    
    /**
     * 生命周期之Activity onSaveInstanceState回调
     * 
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState)
    {
        BCoreLog.d(" onSaveInstanceState ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onSaveInstanceState(outState);
        }
    }
    
    /**
     * 生命周期之Activity onStart回调
     */
    public void onStart()
    {
        BCoreLog.d(" onStart ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onStart();
        }
    }
    
    /**
     * 生命周期之Activity onStop回调
     */
    public void onStop()
    {
        BCoreLog.d(" onStop ");
        for (BCoreModule module : mModuleCache.values())
        {
            module.onStop();
        }
    }
    
    /**
     * 重设activity
     * 
     * @param activity
     */
    public void resetActivity(Activity activity)
    {
        BCoreLog.d("resetActivity");
        // A rejected Activity leaves both mActivity and every module's Activity unchanged.
        if (activity == null || activity.isFinishing())
        {
            BCoreLog.w("activity is null or isFinishing: " + activity);
            return;
        }
        
        mActivity = activity;
        for (BCoreModule module : mModuleCache.values())
        {
            module.resetActivity(activity);
        }
    }
    
    public void setModuleForbid(String forbid)
    {
        BCoreLog.d("forbid start");
        // Empty or null names are ignored. A name not in the cache is also harmless, since
        // HashMap.remove then changes nothing.
        if (TextUtils.isEmpty(forbid))
        {
            BCoreLog.w("forbid module is empty, invalid");
            return;
        }
        
        BCoreLog.w(forbid + " has been banned");
        // After removal, lifecycle callbacks skip this module and invoke reports it as
        // NoSuchModule. The module itself is not told it was removed.
        mModuleCache.remove(forbid);
        BCoreLog.d("forbid end");
    }
}

package com.elvano.bcore.module.config;

import android.app.Application;
import android.content.Context;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * Config module named "config". Public actions are dispatched to ConfigHandler, and initConfigFile
 * is exposed for loading at startup.
 */
public class ConfigModule extends BCoreModule {

    /**
     * 构造器，仅供单例持有类使用
     */
    ConfigModule() {
        
    }

    // 单例持有类
    private static class InstanceImpl {
        /**
         * Created when this holder initialises, on the first ConfigModule.getInstance call.
         */
        static final ConfigModule mInstance = new ConfigModule();

        private InstanceImpl() {
        }
    }

    public static ConfigModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 功能描述: 模块初始化
     *
     * @param application 对应的application实例
     * @param context     对应的技术上下文
     * @param baseInfo    对应的配置信息
     * @return 具体的行为，不需要返回值
     */
    @Override
    public void attachBaseContext(final Application application, final Context context, final String baseInfo) {
        BCoreLog.d("attachBaseContext");
        // Object entries of baseInfo's sdk_list are merged into the handler's config.
        ConfigHandler.getInstance().attachBaseContext(baseInfo);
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
        // The reflective target is ConfigHandler, so handler methods such as getValue are
        // reachable by action name.
        return ClassUtils.invoke(ConfigHandler.getInstance(), getModuleName(), action, params);
    }

    @Override
    public String getModuleName() {
        return "config";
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
     * 初始化文件中的key值
     *
     * @param context 应用上下文
     * @return 模块名称与对应模块配置的映射
     */
    public Map<String, JSONObject> initConfigFile(final Context context) {
        // Returns a map from module name to config block. The map is empty after any read failure
        // and on repeat calls.
        return ConfigHandler.getInstance().initConfigFile(context);
    }
}

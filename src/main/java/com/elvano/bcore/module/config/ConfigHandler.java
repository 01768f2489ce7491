/*
 * Builds the application's key/value config and splits out per-module config blocks.
 * initConfigFile reads bcore_config.json into mBaseInfo, then walks bcore_module_config.json: JSON
 * objects containing module_name are returned keyed by that name, and every other entry is stored
 * in mBaseInfo as text. Once mBaseInfo is set, later initConfigFile calls return an empty map at
 * once. attachBaseContext merges objects from an sdk_list array into mBaseInfo and so needs
 * initConfigFile to have filled it first; getConfigInfo and getValue read values back, with empty
 * treated as missing.
 */
package com.elvano.bcore.module.config;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds flat string config from bcore_config.json, plus the entries of bcore_module_config.json
 * that are not module blocks. Access goes through the InstanceImpl singleton.
 */
public class ConfigHandler {
    // 应用基本信息
    private Map<String, String> mBaseInfo = null;

    // 构造器，仅供单例持有类使用
    ConfigHandler() {
    }

    // 单例持有类
    private static class InstanceImpl {
        /**
         * Created on the first getInstance call, through JVM class initialization, so only one
         * handler exists.
         */
        static final ConfigHandler mInstance = new ConfigHandler();

        private InstanceImpl() {
        }
    }

    public static final ConfigHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 功能描述: 将sdk_list中的配置加入应用基本信息
     *
     * @param baseInfo 对应的配置信息
     */
    public void attachBaseContext(final String baseInfo) {
        // Null or empty input leaves mBaseInfo unchanged.
        if (TextUtils.isEmpty(baseInfo)) {
            return;
        }

        final JSONObject object = JsonUtils.parseObject(baseInfo);
        // Only the sdk_list array is used; other top-level keys of baseInfo are ignored.
        JSONArray list = object.getJSONArray("sdk_list");
        if (list == null || list.isEmpty()) {
            BCoreLog.w("config module content is empty,");
            return;
        }
        for (final Object sdk : list) {
            // Elements that are not JSON objects, such as strings or numbers, are skipped.
            if (sdk == null || !(sdk instanceof JSONObject)) {
                continue;
            }
            // Each element is re-parsed from its text and flattened with jsonToMap; on duplicate
            // keys a later element overwrites earlier values, including those from the config
            // files.
            final JSONObject obj = JsonUtils.parseObject(sdk.toString());
            mBaseInfo.putAll(StringUtil.jsonToMap(obj));
        }
    }

    /**
     * 功能描述: 获取应用配置信息
     *
     * @param key      配置的key
     * @param defValue 没有配置时返回的默认值
     */
    public String getConfigInfo(final String key, final String defValue) {
        // Before initConfigFile has filled mBaseInfo, every lookup falls back to defValue.
        String result = null;
        if (mBaseInfo != null) {
            result = mBaseInfo.get(key);
        }
        // An empty value counts as missing: a key mapped to "" with defValue "x" returns "x".
        result = TextUtils.isEmpty(result) ? defValue : result;
        return result;
    }

    /**
     * 功能描述: 根据key获取config模块中对应的value值
     *
     * @param params 对应的配置key
     */
    public String getValue(final Map<String, Object> params) {
        String value = null;
        BCoreLog.d("getValue");
        // A missing key argument returns null, while an unknown key returns "" through
        // getConfigInfo below.
        if (params == null || params.get("key") == null) {
            BCoreLog.w("getValue failed, please put key");
            return null;
        }

        // 获取key
        final String key = StringUtil.toString(params.get("key"));
        // 获取值
        value = getConfigInfo(key, "");
        // 打印数据
        BCoreLog.d(key + "=" + value);
        return value;
    }

    /**
     * 功能描述: 初始化文件中的key值
     *
     * @param context 应用上下文
     */
    public Map<String, JSONObject> initConfigFile(final Context context) {
        BCoreLog.d("read file start");
        // A fresh map is built per call; module configs are not cached here, so only the first
        // successful call returns them.
        final Map<String, JSONObject> moduleConfigs = new HashMap<>();
        // Guard against re-reading: once mBaseInfo is non-null, the files are not read again.
        if (mBaseInfo != null) {
            BCoreLog.d("init file success");
            return moduleConfigs;
        }
        // 读取bcore文件
        final String baseInfo = AppUtils.readFileToString(context, "bcore_config.json");
        if (TextUtils.isEmpty(baseInfo)) {
            BCoreLog.e("init config file failed, file is empty, please check file bcore_config.json");
            return moduleConfigs;
        }
        // Parsed as a raw HashMap and assigned directly as the base config.
        mBaseInfo = JsonUtils.parseObject(baseInfo, HashMap.class);
        BCoreLog.v("baseInfo: " + mBaseInfo);
        // A null result lets a later call retry, whereas an empty but non-null map makes later
        // calls stop at the guard above.
        if (mBaseInfo == null || mBaseInfo.isEmpty()) {
            BCoreLog.e("init config file failed, convert wrong, please check file bcore_config.json");
            BCoreLog.e("file content: " + baseInfo);
            return moduleConfigs;
        }
        BCoreLog.d("read config file end");

        // 读取模块文件
        final String content = AppUtils.readFileToString(context, "bcore_module_config.json");
        // Without the module file, mBaseInfo holds only the base config and no module configs are
        // returned.
        if (TextUtils.isEmpty(content)) {
            BCoreLog.e("init module config file failed, file is empty, please check file bcore_module_config.json");
            return moduleConfigs;
        }
        final JSONObject modulesInfo = JsonUtils.parseObject(content);
        BCoreLog.v("modulesInfo: " + modulesInfo);
        if (modulesInfo == null || modulesInfo.isEmpty()) {
            BCoreLog.e("init module config file failed, convert wrong, please check file bcore_module_config.json");
            BCoreLog.e("file content: " + content);
            return moduleConfigs;
        }

        // 遍历子元素
        for (final Map.Entry<String, Object> entry : modulesInfo.entrySet()) {
            String key = entry.getKey();
            Object result = entry.getValue();
            BCoreLog.v("key: " + key + ", value: " + result);

            // 判空
            if (result == null) {
                BCoreLog.w("key: " + key + ", value is empty");
                continue;
            }

            // 只支持Object和String的类型
            if (result instanceof JSONObject) {
                // 转化为json对象
                final JSONObject col = JsonUtils.parseObject(result.toString());
                // 如果json中含有module_name的key，说明这个json是模块化的
                if (col.containsKey("module_name")) {
                    // 获取模块的名称
                    String moduleName = col.getString("module_name");
                    // The outer key is ignored for module blocks: "pay": {"module_name":
                    // "payment"} is stored under "payment", and a repeated module_name replaces
                    // the earlier block.
                    BCoreLog.d("module: " + moduleName + " read success");
                    moduleConfigs.put(moduleName, col);
                } else {
                    BCoreLog.d("key: " + key + " read success");
                    // An object without module_name is kept as its JSON text under the outer key,
                    // replacing any same key from bcore_config.json.
                    mBaseInfo.put(key, result.toString());
                }
            } else {
                // 基本的配置项目
                BCoreLog.d("key: " + key + " read success");
                // Strings, numbers, booleans and arrays are all stored through toString.
                mBaseInfo.put(key, result.toString());
            }
        }

        // ConfigVersion is initialized only when at least one module block was found.
        if (moduleConfigs.isEmpty()) {
            BCoreLog.e("init module config file failed, no module, please check file bcore_module_config.json");
        } else {
            BCoreLog.d("init module config file end");
            BCoreLog.d("module count " + moduleConfigs.size());
            // The sp_version content goes to ConfigVersion.init, which ignores content it cannot
            // parse.
            ConfigVersion.getInstance().init(AppUtils.readFileToString(context, "sp_version"));
            BCoreLog.d("init config file end");
        }

        return moduleConfigs;
    }
}

/*
 * Holds string settings gathered from the extr objects in a config's sdk_list and answers lookups
 * of them. init fills the shared map from the parsed config and getValue reads it, so a lookup
 * made before init, or after an empty config, returns null.
 */
package com.elvano.bcore.module.elvano;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * youzu模块，用来处理用户需要读取的一些游族提供的信息
 * 
 */
public class ElvanoHandler {
    /**
     * Filled only by init and read by getValue; repeated init calls add to it without clearing it.
     */
    private Map<String, String> mYzConfig = new HashMap<String, String>();

    ElvanoHandler() {
    }

    private static final class InstanceImpl {
        static final ElvanoHandler mInstance = new ElvanoHandler();

        private InstanceImpl() {
        }
    }

    public static final ElvanoHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 获取参数
     * @param params
     * @return
     */
    public String getValue(Map<String, Object> params) {
        // Looks up the value stored under params' "key" in the config map. For example,
        // {"key":"appid"} with extr {"appid":"100"} gives "100", and a missing params, key or
        // entry gives null.
        String key = null;
        if(params != null && params.get("key") != null){
            key = mYzConfig.get(params.get("key"));
        }
        return key;
    }

    /**
     * 初始化，获取配置中的Youzu部分的数据
     * @param config
     * @return
     */
    public boolean init(String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        JSONObject jsonObject = JsonUtils.parseObject(config);
        JSONArray sdkListArray = jsonObject.getJSONArray("sdk_list");
        // Entries that are not objects are skipped, and for duplicate keys a later entry's extr
        // wins. True is returned even when sdk_list is absent or empty.
        if(sdkListArray != null && !sdkListArray.isEmpty()){
            Iterator<Object> keyValuePairs = sdkListArray.iterator();
            while(keyValuePairs.hasNext()){
                Object o = keyValuePairs.next();
                if(o instanceof JSONObject){
                    jsonObject = JsonUtils.parseObject(o.toString());
                    mYzConfig.putAll(StringUtil.jsonToMap(jsonObject.getJSONObject("extr")));
                }  
            }
         }
        return true;
    }
}

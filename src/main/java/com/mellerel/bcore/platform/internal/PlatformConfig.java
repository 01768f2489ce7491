/*
 * Gives one shared configuration object, built on the first getInstance call through a nested
 * holder class, and searches the map of per-SDK string maps that the getMaps method from IData
 * returns. Each lookup walks the outer entries in iteration order and stops at the first inner map
 * whose jar_name or sdk_type value equals the argument. A null or empty argument skips the scan
 * entirely. The map lookups then return a new empty map, and the ID lookup returns null.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.data.IData;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig extends IData {

    PlatformConfig() {
    }

    /**
     * The JVM runs this holder's static initializer only once, on first access, so getInstance
     * creates the instance lazily without any locking here.
     */
    private static class InstanceImpl {
        static final PlatformConfig mInstance = new PlatformConfig();

        private InstanceImpl() {
        }
    }

    public static PlatformConfig getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 通过jar包名获取原始数据
     * @param sdkName jar包名
     * @return 原始数据
     */
    public Map<String, String> getMapByName(String sdkName) {
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(sdkName)) {
            for (Map.Entry<String, Map<String, String>> entry : getMaps().entrySet()) {
                if (sdkName.equals(entry.getValue().get("jar_name"))) {
                    return entry.getValue();
                }
            }
        }

        // An empty map is returned instead of null, so callers can call get on the result without
        // a null check.
        return map;
    }

    /**
     * 通过sdk类型获取原始数据
     * @param sdkType sdk类型
     * @return 原始数据
     */
    public Map<String, String> getMapBySdkType(String sdkType) {
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(sdkType)) {
            for (Map.Entry<String, Map<String, String>> entry : getMaps().entrySet()) {
                if (sdkType.equals(entry.getValue().get("sdk_type"))) {
                    return entry.getValue();
                }
            }
        }

        return map;
    }

    /**
     * 通过jar包名获取SDK ID
     * @param sdkName jar包名
     * @return SDK ID
     */
    public String getSdkIdByName(String sdkName) {
        if (!TextUtils.isEmpty(sdkName)) {
            for (Map.Entry<String, Map<String, String>> entry: getMaps().entrySet()) {
                if (sdkName.equals(entry.getValue().get("jar_name"))) {
                    // The outer key is returned as the SDK ID, so the inner map's jar_name is what
                    // links a jar to its ID.
                    return entry.getKey();
                }
            }
        }

        return null;
    }
}

/*
 * Provides one SdkConfig instance whose getters and setters, for single values, string maps and
 * named maps, pass each call unchanged to the bcore PlatformConfig singleton and return its
 * result. It keeps no state of its own, so every read and write acts on whatever the bcore class
 * holds.
 */
package com.mellerel.framework.data;

import com.mellerel.bcore.platform.internal.PlatformConfig;

import java.util.Map;

/**
 * Every method forwards to the PlatformConfig in com.mellerel.bcore.platform.internal, not to the
 * same-named class in this package. So framework.data.PlatformConfig.getData does not call back
 * into itself.
 */
public class SdkConfig {
    /**
     * Uses the holder idiom: the instance is created when InstanceImpl is first loaded, which
     * happens on the first call here.
     */
    public static SdkConfig getInstance() {
        return InstanceImpl.mInstance;
    }
    SdkConfig() {

    }
    /**
     * framework.data.PlatformConfig.getData calls this first and treats an empty result, or one
     * equal to s, as a miss.
     */
    public final String getData(String key, String s) {
        return PlatformConfig.getInstance().getData(key, s);
    }
    public final String getData(String key, String s, String s2) {
        return PlatformConfig.getInstance().getData(key, s, s2);
    }
    public final Map<String, String> getMap() {
        return PlatformConfig.getInstance().getMap();
    }
    public final Map<String, String> getMap(String s) {
        return PlatformConfig.getInstance().getMap(s);
    }
    public Map<String, String> getMapByName(String s) {
        return PlatformConfig.getInstance().getMapByName(s);
    }
    public final Map<String, Map<String, String>> getMaps() {
        return PlatformConfig.getInstance().getMaps();
    }
    public String getSdkIdByName(String s) {
        return PlatformConfig.getInstance().getSdkIdByName(s);
    }
    public final void setData(String s, String s1) {
        PlatformConfig.getInstance().setData(s, s1);
    }
    public final void setData(String s, String s1, String s2) {
        PlatformConfig.getInstance().setData(s, s1, s2);
    }
    public final void setMap(Map<String, String> map) {
        PlatformConfig.getInstance().setMap(map);
    }
    public final void setMap(Map<String, String> map, String s) {
        PlatformConfig.getInstance().setMap(map, s);
    }


    private static class InstanceImpl
    {
        static final SdkConfig mInstance;
        static {
            mInstance = new SdkConfig();
        }

        private InstanceImpl()
        {
        }
    }
}

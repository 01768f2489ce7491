package com.elvano.bcore.module.config;

// 单例持有类
class ConfigVersion$InstanceImpl {
    /**
     * Created when this holder initialises, on the first ConfigVersion.getInstance call.
     */
    static final ConfigVersion mInstance = new ConfigVersion();

    private ConfigVersion$InstanceImpl() {
    }
}

package com.elvano.bcore.module.config;

// 单例持有类
class ConfigHandler$InstanceImpl {
    /**
     * Created when this holder initialises, on the first ConfigHandler.getInstance call.
     */
    static final ConfigHandler mInstance = new ConfigHandler();

    private ConfigHandler$InstanceImpl() {
    }
}

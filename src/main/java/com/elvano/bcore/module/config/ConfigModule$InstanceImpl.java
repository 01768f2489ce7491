package com.elvano.bcore.module.config;

// 单例持有类
class ConfigModule$InstanceImpl {
    /**
     * Created when this holder initialises, on the first ConfigModule.getInstance call.
     */
    static final ConfigModule mInstance = new ConfigModule();

    private ConfigModule$InstanceImpl() {
    }
}

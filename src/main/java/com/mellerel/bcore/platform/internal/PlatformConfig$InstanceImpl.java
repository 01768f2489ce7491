package com.mellerel.bcore.platform.internal;

class PlatformConfig$InstanceImpl {
    /**
     * Built once, when getInstance first touches this holder class.
     */
    static final PlatformConfig mInstance = new PlatformConfig();

    private PlatformConfig$InstanceImpl() {
    }
}

package com.mellerel.bcore.platform.internal;

class PlatformData$InstanceImpl {
    /**
     * Built once, when getInstance first touches this holder class.
     */
    static final PlatformData mInstance = new PlatformData();

    private PlatformData$InstanceImpl() {
    }
}

package com.elvano.bcore.module.mobpush;

class MobPushModule$InstanceImpl {
    /**
     * Single module instance, created when getInstance first touches this holder class.
     */
    static final MobPushModule mInstance = new MobPushModule();

    private MobPushModule$InstanceImpl() {
    }
}

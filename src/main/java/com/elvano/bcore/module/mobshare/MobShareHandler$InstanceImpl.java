package com.elvano.bcore.module.mobshare;

class MobShareHandler$InstanceImpl {
    /**
     * Single handler instance, created when getInstance first loads this holder.
     */
    static final MobShareHandler mInstance = new MobShareHandler();

    private MobShareHandler$InstanceImpl() {
    }
}

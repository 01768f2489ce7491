package com.elvano.bcore.module.mobshare;

class MobShareModule$InstanceImpl {
    /**
     * Single module instance, created on the first getInstance call through this holder.
     */
    static final MobShareModule mInstance = new MobShareModule();

    private MobShareModule$InstanceImpl() {
    }
}

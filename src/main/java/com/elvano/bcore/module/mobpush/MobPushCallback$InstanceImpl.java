package com.elvano.bcore.module.mobpush;

class MobPushCallback$InstanceImpl {
    /**
     * Created on the first getInstance call, when this holder class is initialised.
     */
    static final MobPushCallback mInstance = new MobPushCallback();

    private MobPushCallback$InstanceImpl() {
    }
}

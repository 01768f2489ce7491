/*
 * Forwards a push result string, labelled by method name, to the listener held by MobPushModule,
 * tagged with the push module name. A lazily created holder class supplies the single shared
 * instance. With no listener, the result is logged as a warning and dropped.
 */
package com.elvano.bcore.module.mobpush;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

public class MobPushCallback {
    MobPushCallback() {

    }

    private static class InstanceImpl {
        static final MobPushCallback mInstance = new MobPushCallback();

        private InstanceImpl() {
        }
    }

    /**
     * 获取实例对象
     */
    public static final MobPushCallback getInstance() {
        return InstanceImpl.mInstance;
    }

    public void pushCallback(String method, String result) {
        BCoreLog.d("normalCallback: " + method + ", " + result);
        // The listener is read on every call, so results sent before one is stored are lost.
        OnModuleListener listener = MobPushModule.getInstance().getModuleListener();
        if (listener != null) {
            listener.onModule(BcorePushConst.MODULE_NAME, method, result);
        } else {
            BCoreLog.w("module listener is null, push callback invalid");
        }
    }
}

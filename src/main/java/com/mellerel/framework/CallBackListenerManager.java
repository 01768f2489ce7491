package com.mellerel.framework;

import com.mellerel.bcore.platform.PlatformCallback;

/**
 * Plug-in results to the game, through the platform module's callbacks.
 */
public class CallBackListenerManager {

    public static CallBackListenerManager getInstance() {
        return InstanceImpl.mInstance;
    }

    CallBackListenerManager() {
    }

    public void callLoginResult(String result, int code) {
        PlatformCallback.getInstance().loginResult(result, code);
    }

    public void callPayResult(String result, int code) {
        PlatformCallback.getInstance().payResult(result, code);
    }

    /**
     * Only the order id goes on (callback payOrderId); msg and code are the reply of a successful
     * request.
     */
    public void callGetOrderIdSuccessResult(String msg, int code, String orderId) {
        PlatformCallback.getInstance().orderIdResult(orderId);
    }

    private static class InstanceImpl {
        static final CallBackListenerManager mInstance = new CallBackListenerManager();

        private InstanceImpl() {
        }
    }
}

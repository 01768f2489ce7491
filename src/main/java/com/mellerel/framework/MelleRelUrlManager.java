/*
 * Hands plug-ins the platform URLs by delegating each getter to the BCoreUrls singleton, so they
 * always reflect its current state. The class itself holds no state.
 */
package com.mellerel.framework;

import com.elvano.bcore.base.BCoreUrls;

/**
 * The platform URLs for plug-ins: the ones BCoreUrls makes.
 */
public class MelleRelUrlManager {

    public static MelleRelUrlManager getInstance() {
        return InstanceImpl.mInstance;
    }

    MelleRelUrlManager() {
    }

    /**
     * Null before any other URL was asked for.
     */
    public String getOtherUrl() {
        return BCoreUrls.getInstance().getOtherUrl();
    }

    public String[] getOtherUrls() {
        return BCoreUrls.getInstance().getOtherUrls();
    }

    public String[] getLoginVerifyUrls() {
        return BCoreUrls.getInstance().getLoginVerifyUrls();
    }

    public String[] getOrderIDUrls() {
        return BCoreUrls.getInstance().getOrderIDUrls();
    }

    /**
     * The holder class is loaded only on the first getInstance call, giving lazy, thread-safe
     * creation without locking.
     */
    private static class InstanceImpl {
        static final MelleRelUrlManager mInstance = new MelleRelUrlManager();

        private InstanceImpl() {
        }
    }
}

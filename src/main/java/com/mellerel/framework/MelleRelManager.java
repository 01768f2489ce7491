package com.mellerel.framework;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformModule;
import com.elvano.bcore.utils.AppUtils;

/**
 * The game's activity, device data and channel for plug-ins.
 */
public class MelleRelManager {

    public static MelleRelManager getInstance() {
        return InstanceImpl.mInstance;
    }

    MelleRelManager() {
    }

    public Activity getActivity() {
        return PlatformModule.getInstance().getActivity();
    }

    /**
     * The device JSON platform requests carry (Base64-encoded by the caller).
     */
    public String getDeviceData() {
        return AppUtils.getDeviceData();
    }

    public String getChannelId() {
        return AppUtils.getChannelId();
    }

    private static class InstanceImpl {
        static final MelleRelManager mInstance = new MelleRelManager();

        private InstanceImpl() {
        }
    }
}

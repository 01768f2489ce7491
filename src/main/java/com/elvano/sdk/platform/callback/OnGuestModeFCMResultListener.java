package com.elvano.sdk.platform.callback;

import com.elvano.sdk.platform.module.base.GuestModeFCMStatus;

import java.util.List;

/**
 * 游客模式防沉迷回调
 */
public interface OnGuestModeFCMResultListener {


    /**
     * 游客防沉迷回调
     */
    void onResult(boolean isReporter, List<GuestModeFCMStatus> guestModeStatusList);

}

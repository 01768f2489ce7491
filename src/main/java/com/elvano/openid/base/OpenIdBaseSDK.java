/*
 * A base type whose init hooks do nothing. Tools.classLoading casts to this type, so every module
 * loaded by reflection must extend it.
 */
package com.elvano.openid.base;

import android.content.Context;

public class OpenIdBaseSDK {

    /**
     * 接入 OAID
     */
    public void initMSA(Context context) {}
    /**
     * 接入 YZID
     */
    public void initYZID(Context context, Boolean isHK) {}
    /**
     * 接入数美 id
     */
    public void initShumei(Context context, String sdk_hk_slide) {}
}

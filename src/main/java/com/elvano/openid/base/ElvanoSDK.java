/*
 * A singleton OpenIdBaseSDK that adds YZID initialization and lookup through YZIDManager. It
 * catches every Throwable, so YZIDManager failures do not reach the caller. OpenIdSDK reaches it
 * by reflection through its public getInstance.
 */
package com.elvano.openid.base;

import android.content.Context;

import com.elvano.analysis.yzid.YZIDManager;

public class ElvanoSDK extends OpenIdBaseSDK {
    public static class InstanceImpl {
        private static final ElvanoSDK mInstance = new ElvanoSDK();
    }

    public static ElvanoSDK getInstance() {
        return ElvanoSDK.InstanceImpl.mInstance;
    }

    @Override
    public void initYZID(Context context, Boolean aBoolean) {
        super.initYZID(context, aBoolean);
        try {
            YZIDManager.getInstance().init(context, aBoolean);
        } catch (Throwable e) {
        }
    }

    public String getElvanoId(Context context) {
        String elvano = "";
        try {
            elvano = YZIDManager.getInstance().getYZID(context);
        } catch (Throwable e) {
        }
        // Stays empty when the lookup throws.
        return elvano;
    }
}

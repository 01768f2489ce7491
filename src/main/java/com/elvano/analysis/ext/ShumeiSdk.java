package com.elvano.analysis.ext;

import android.content.Context;

import com.elvano.openid.base.OpenIdBaseSDK;
import com.ishumei.smantifraud.SmAntiFraud;

/**
 * The Shumei device id (the anti-fraud device fingerprint), loaded by OpenIdSDK by name. The id is
 * "" until initShumei has started the SDK with the organization key.
 */
public class ShumeiSdk extends OpenIdBaseSDK {

    private static class InstanceImpl {
        private static final ShumeiSdk mInstance = new ShumeiSdk();
    }

    public static ShumeiSdk getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void initShumei(Context context, String organization) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(organization);
        SmAntiFraud.create(context.getApplicationContext(), option);
    }

    public String getShumeiId() {
        return SmAntiFraud.getDeviceId();
    }
}

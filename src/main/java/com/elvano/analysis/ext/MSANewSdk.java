package com.elvano.analysis.ext;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.elvano.openid.base.OnOpenIdCallback;
import com.elvano.openid.base.OpenIdBaseSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * OAID through the MSA device id service, loaded by OpenIdSDK by name. The service answers once,
 * after initMSA; until then the OAID is "" and callbacks wait for the answer.
 */
public class MSANewSdk extends OpenIdBaseSDK implements IIdentifierListener {
    private String oaid = "";
    private boolean answered;
    private final List<OnOpenIdCallback> waiting = new ArrayList<OnOpenIdCallback>();

    private static class InstanceImpl {
        private static final MSANewSdk mInstance = new MSANewSdk();
    }

    public static MSANewSdk getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void initMSA(Context context) {
        JLibrary.InitEntry(context.getApplicationContext());
        int code = MdidSdkHelper.InitSdk(context.getApplicationContext(), false, this);
        // Any code but 0 and 1008614 (the answer comes later) means the service never answers:
        // the OAID stays "".
        if (code != 0 && code != 1008614) {
            OnSupport(false, null);
        }
    }

    public String getOaid(Context context) {
        return oaid;
    }

    /**
     * Answers at once when the service has answered, else when it does (starting it if need be).
     */
    public void getOaid(Context context, OnOpenIdCallback callback) {
        synchronized (this) {
            if (!answered) {
                waiting.add(callback);
                if (waiting.size() == 1) {
                    initMSA(context);
                }
                return;
            }
        }
        callback.onResult(oaid);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        List<OnOpenIdCallback> callbacks;
        synchronized (this) {
            if (isSupport && supplier != null && supplier.getOAID() != null) {
                oaid = supplier.getOAID();
            }
            answered = true;
            callbacks = new ArrayList<OnOpenIdCallback>(waiting);
            waiting.clear();
        }
        for (OnOpenIdCallback callback : callbacks) {
            callback.onResult(oaid);
        }
    }
}

/*
 * A singleton facade that reaches optional identifier SDKs by class name through Tools. Each
 * getter starts from an empty string and keeps it when the class is missing, the call fails or it
 * returns null. The OAID calls do nothing at all when hk is true.
 */
package com.elvano.openid.base;

import android.content.Context;

public class OpenIdSDK {
    private OpenIdSDK() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class InstanceImpl {
        private static final OpenIdSDK mInstance = new OpenIdSDK();
    }

    public static OpenIdSDK getInstance() {
        return InstanceImpl.mInstance;
    }

    public void initOAID(Context context,boolean hk) {
        if(!hk) {
            Object module = Tools.classLoading("com.elvano.analysis.ext.MSANewSdk");
            // A null callback makes Tools look up initMSA(Context).
            Tools.invokeOaid(module, context, "initMSA", null);
        }
    }

    public String getOaid(Context context, boolean hk) {
        String oaid = "";
        if(!hk) {
            try {
                Object module = Tools.classLoading("com.elvano.analysis.ext.MSANewSdk");
                Object invoke = Tools.invokeOaid(module, context, "getOaid", null);
                // A null result, from a missing module or a failed call, becomes an empty string.
                oaid = invoke == null ? "" : invoke.toString();
            } catch (Throwable e) {
            }
        }
        return oaid;
    }


    public void initShumeiId(Context context,String shumei){
        Object module = Tools.classLoading("com.elvano.analysis.ext.ShumeiSdk");
        // A non-null context selects initShumei(Context, String), the signature OpenIdBaseSDK
        // declares.
        Tools.invokeShumeiId(module, context, shumei, "initShumei");
    }

    public String getShumeiId(Context context){
        String shumei = "";
        try {
            Object module = Tools.classLoading("com.elvano.analysis.ext.ShumeiSdk");
            // The null context makes Tools call the no-argument getShumeiId().
            Object invoke = Tools.invokeShumeiId(module, null, "","getShumeiId");
            if (invoke != null) shumei = invoke.toString();
        } catch (Throwable e) {
        }
        return shumei;
    }


    public void initElvanoId(Context context,boolean hk){
        Object module = Tools.classLoading("com.elvano.openid.base.ElvanoSDK");
        // hasHk true selects initYZID(Context, Boolean), which ElvanoSDK overrides.
        Tools.invokeElvanoId(module, context, hk, true,"initYZID");
    }

    public String getElvanoId(Context context){
        String elvano = "";
        try {
            Object module = Tools.classLoading("com.elvano.openid.base.ElvanoSDK");
            // hasHk false selects getElvanoId(Context), and the hk value is ignored.
            Object invoke = Tools.invokeElvanoId(module, context, false, false, "getElvanoId");
            if (invoke != null) elvano = invoke.toString();
        } catch (Throwable e) {
        }
        return elvano;
    }



}

/*
 * Reflection helpers that get an SDK singleton by class name and call one of its methods. Each
 * helper picks the parameter signature from the arguments it is given. classLoading must succeed
 * first: the invoke helpers take its result and return null when it is null. Lookup and call
 * failures are caught and turned into a null result, so callers treat a missing optional library
 * the same as an absent value.
 */
package com.elvano.openid.base;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Tools {

    /**
     * Returns null for an empty name, a class that is not found, a class without a public
     * getInstance(), or a failed call.
     */
    public static OpenIdBaseSDK classLoading(String classPath) {
        OpenIdBaseSDK mModule = null;
        if (!TextUtils.isEmpty(classPath)) {
            Class<?> clz = null;
            try {
                clz = Class.forName(classPath);
            } catch (ClassNotFoundException e) {
                return mModule;
            }
            Method method = null;
            try {
                method = clz.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                return mModule;
            }
            try {
                // getInstance is static, so invoke ignores the receiver argument.
                mModule = (OpenIdBaseSDK) method.invoke(clz);
            } catch (IllegalAccessException | IllegalArgumentException
                     | InvocationTargetException e) {
            }
        }
        return mModule;
    }

    public static Object invokeOaid(Object module,
        Context context, String methodName, OnOpenIdCallback callback) {
        Object invoke = null;
        if (module != null) {
            try {
                Method method = null;
                // A non-null callback selects methodName(Context, OnOpenIdCallback). Otherwise
                // methodName(Context) is looked up.
                if (callback != null) {
                    method = module.getClass().getMethod(methodName, Context.class, OnOpenIdCallback.class);
                } else {
                    method = module.getClass().getMethod(methodName, Context.class);
                }
                if (method != null) {
                    if (callback != null){
                        invoke = method.invoke(module, context, callback);
                    }else{
                        invoke = method.invoke(module, context);
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {

            }
        }
        // Holds the method's return value, which is null for a void method such as an init call.
        return invoke;

    }


    public static Object invokeShumeiId(Object module, Context context,
                                        String shumei,String methodName) {
        Object invoke = null;
        if (module != null) {
            try {
                Method method = null;
                // A null context selects the no-argument overload, and shumei is not passed.
                // Otherwise methodName(Context, String) receives both.
                if(context!=null) {
                    method = module.getClass().getMethod(methodName, Context.class, String.class);
                }else{
                    method = module.getClass().getMethod(methodName);
                }
                if (method != null) {
                    if(context!=null) {
                        invoke = method.invoke(module, context, shumei);
                    }else{
                        invoke = method.invoke(module);
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {

            }
        }
        return invoke;

    }

    public static Object invokeElvanoId(Object module,
                                       Context context,boolean hk,boolean hasHk,String methodName){
        Object invoke = null;
        if (module != null) {
            try {
                Method method = null;
                // hasHk selects methodName(Context, Boolean). The declared type must be the boxed
                // Boolean, as in ElvanoSDK.initYZID, and invoke autoboxes hk.
                if(hasHk) {
                    method = module.getClass().getMethod(methodName, Context.class, Boolean.class);
                }else{
                    method = module.getClass().getMethod(methodName, Context.class);
                }
                if (method != null) {
                    if(hasHk) {
                        invoke = method.invoke(module, context, hk);
                    }else{
                        invoke = method.invoke(module, context);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return invoke;
    }
}

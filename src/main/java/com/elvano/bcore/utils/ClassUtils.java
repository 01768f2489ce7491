/*
 * Reflection helpers that turn class and method names into objects and calls. checkClass tests
 * assignability, the two classLoading variants and getInstance create or fetch objects by class
 * name, and invoke calls a named one-Map method on an object. Lookup failures are logged and
 * turned into a null or false result instead of an exception. Only invoke reports failures
 * outward, by filling the shared mInvokeJson and passing it to the module listener.
 */
package com.elvano.bcore.utils;

import android.text.TextUtils;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 反射处理、校验
 * 
 */
public class ClassUtils {

    /**
     * Shared by all invoke calls and never cleared; each failure overwrites its code and msg
     * before the listener reads it.
     */
    private static JSONObject mInvokeJson = new JSONObject();

    /**
     * Returns true when className loads and is compareClass or a subtype of it, for example a
     * module class checked against BCoreModule. An unknown name returns false instead of throwing.
     */
    public static boolean checkClass(String className, Class<?> compareClass) {
        try {
            Class<?> class1 = Class.forName(className);
            return compareClass.isAssignableFrom(class1);
        } catch (ClassNotFoundException e) {
            BCoreLog.w(className + " ClassNotFoundException, Failed to checkClass, ignored");
            BCoreLog.v(android.util.Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 加载第三方渠道,Module要做Module自身的私有变量通过此方法获取第三方渠道变量
     * @param className
     * @return
     */
    public static BCoreModule classLoading(String className) {
    	// Needs a public static no-argument getInstance, as the holder-based module singletons
    	// provide. The object comes entirely from getInstance, and no constructor is called here.
    	BCoreLog.d("classLoading start");
    	BCoreLog.v(className);
    	BCoreModule moduleTmp = null;
        if (TextUtils.isEmpty(className)) {
        	BCoreLog.w("className is empty, failed");
            return moduleTmp;
        }
        Class<?> moduleClass = null;
        try {
            moduleClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
        	BCoreLog.w(className + " ClassNotFoundException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            return moduleTmp;
        }
        Method getInstanceMethod;
        try {
            getInstanceMethod = moduleClass.getMethod("getInstance");
            BCoreLog.d("classLoading success");
        } catch (NoSuchMethodException e) {
        	BCoreLog.w(className + " getInstance NoSuchMethodException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            return moduleTmp;
        }
        try {
            // The class object is passed as the receiver, which a static method ignores. A result
            // that is not a BCoreModule raises ClassCastException, which none of the catch blocks
            // below handles.
            moduleTmp = (BCoreModule) getInstanceMethod.invoke(moduleClass);
        } catch (IllegalAccessException e) {
        	BCoreLog.w(className + " getInstance IllegalAccessException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            moduleTmp = null;
        } catch (IllegalArgumentException e) {
        	BCoreLog.w(className + " getInstance IllegalArgumentException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            moduleTmp = null;
        } catch (InvocationTargetException e) {
        	BCoreLog.w(className + " getInstance InvocationTargetException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            moduleTmp = null;
        }
        BCoreLog.d("classLoading end");
        return moduleTmp;
    }

    /**
     * 动态加载对象
     *
     * @param className
     * @param superClass 对象的父类型
     * @return 返回动态生成的对象
     */
    public static <T> T classLoading(String className, Class<T> superClass) {
    	// Needs a public no-argument constructor, since getConstructor sees only public ones. The
    	// modules here have package-private constructors, so they must be obtained through
    	// getInstance instead.
    	BCoreLog.d("classLoading: " + className + ", " + superClass);
        Class<?> class1;
        T tmp = null;
        if (TextUtils.isEmpty(className)) {
        	BCoreLog.w(className + " className is empty, failed");
            return tmp;
        }
        try {
            class1 = Class.forName(className);
        } catch (ClassNotFoundException e) {
        	BCoreLog.w(className + " ClassNotFoundException, this module is failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            return tmp;
        }
        Constructor<?> constructor;
        try {
            constructor = class1.getConstructor();
        } catch (NoSuchMethodException e) {
        	BCoreLog.w(className + " NoSuchMethodException, Failed to get the constructor");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            return tmp;
        }
        try {
        	// The cast is unchecked after erasure, and superClass is only logged. A class of the
        	// wrong type is therefore not rejected here and fails where the caller uses the
        	// result.
        	tmp = (T) constructor.newInstance();
        	BCoreLog.d("classLoading success");
        } catch (InstantiationException e) {
        	BCoreLog.w(className + " InstantiationException, Failed to get the instance");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
        	BCoreLog.w(className + " IllegalAccessException, Failed to get the instance");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
        	BCoreLog.w(className + " IllegalArgumentException, Failed to get the instance");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
        	BCoreLog.w(className + " InvocationTargetException, Failed to get the instance");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
        }
        return tmp;
    }

    /**
     * 获取通过 getInstance方法产生的实例
     *
     * @param className
     * @return 返回生成的实例
     */
    public static <T> T getInstance(String className, Class<T> targetClass) {
    	// Does the same lookup as classLoading(String) but with a result type the caller chooses.
    	// targetClass is only logged, so the cast is not checked against it.
    	BCoreLog.d("getInstance start: " + className + ", " + targetClass);
        Class<?> class1;
        T tmp = null;
        if (TextUtils.isEmpty(className)) {
        	BCoreLog.w(className + " className is empty, failed");
            return tmp;
        }
        try {
            class1 = Class.forName(className);
        } catch (ClassNotFoundException e) {
        	BCoreLog.w(className + " ClassNotFoundException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            return tmp;
        }
        Method func;
        try {
            func = class1.getMethod("getInstance");
        } catch (NoSuchMethodException e) {
        	BCoreLog.w(className + " getInstance NoSuchMethodException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
            return tmp;
        }
        try {
            // Any failure below is logged and leaves tmp null.
            tmp = (T) func.invoke(class1);
            BCoreLog.d("getInstance success");
        } catch (IllegalAccessException e) {
        	BCoreLog.w(className + " getInstance IllegalAccessException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
        	BCoreLog.w(className + " getInstance IllegalArgumentException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
        	BCoreLog.w(className + " getInstance InvocationTargetException, failed");
        	BCoreLog.v(android.util.Log.getStackTraceString(e));
        }
        return tmp;
    }

    /**
     * 反射调用
     *
     * @param clz        对象，反射类所在的
     * @param moduleName 模块名
     * @param funcName   要调用的函数对象
     * @param params     参数列表
     * @return 返回成功调用的值
     */
    public static Object invoke(Object clz, String moduleName, String funcName, Map<String, Object> params) {
    	// getMethod here matches only a public method with exactly one parameter of type Map, so
    	// ElvanoHandler.getValue can be reached but its init(String) cannot. A successful call
    	// returns the method's own result at once and skips the listener.
    	BCoreLog.d("invoke: " + funcName);
        Object tmp = null;
        // A null target returns null without notifying the listener.
        if (clz == null) {
        	BCoreLog.w("clz is null, failed");
            return tmp;
        }
        try {
            Method func = clz.getClass().getMethod(funcName, Map.class);
            if (func != null) {
            	BCoreLog.d("invoke success");
                return func.invoke(clz, params);
            } else {
            	mInvokeJson.put("code", -7);
            	mInvokeJson.put("msg", "method is null");
            	BCoreLog.w("method is null");
            }
        } catch (NoSuchMethodException e) {
            BCoreLog.w(funcName + " NoSuchMethodException, Failed to invoke, ignored");
            BCoreLog.v(android.util.Log.getStackTraceString(e));
            // Every failure path uses code -7; they differ only in msg.
            mInvokeJson.put("code", -7);
            mInvokeJson.put("msg", "no such funcName, please check funcName is error");
        } catch (IllegalAccessException e) {
            BCoreLog.w(funcName + " IllegalAccessException, Failed to invoke, ignored");
            BCoreLog.v(android.util.Log.getStackTraceString(e));
            mInvokeJson.put("code", -7);
            mInvokeJson.put("msg", "IllegalAccessException, Failed to invoke");
        } catch (IllegalArgumentException e) {
            BCoreLog.w(funcName + " IllegalArgumentException, Failed to invoke, ignored");
            BCoreLog.v(android.util.Log.getStackTraceString(e));
            mInvokeJson.put("code", -7);
            mInvokeJson.put("msg", "IllegalArgumentException, Failed to invoke");
        } catch (InvocationTargetException e) {
            BCoreLog.w(funcName + " InvocationTargetException, Failed to invoke, ignored");
            BCoreLog.v(android.util.Log.getStackTraceString(e));
            mInvokeJson.put("code", -7);
            // An exception thrown by the target method itself lands here, and its stack trace is
            // appended to msg.
            mInvokeJson.put("msg", "InvocationTargetException, Failed to invoke: " + android.util.Log.getStackTraceString(e));
        }
        // The listener receives moduleName, funcName and the failure JSON. For an unknown name
        // that is ("elvano", "foo", {"code":-7,"msg":"no such funcName, please check funcName is
        // error"}), and the caller still gets null.
        OnModuleListener listener = BCoreModuleManager.getInstance().getModuleListener();
        if (null != listener) {
        	listener.onModule(moduleName, funcName, mInvokeJson.toJSONString());
        }
        return tmp;
    }
}

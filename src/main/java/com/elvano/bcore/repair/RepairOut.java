/*
 * Resolves a module class by name, gets its instance through ClassUtils.classLoading, and forwards
 * funcName and params to its callFunction. An unknown class or a failed load returns null.
 */
package com.elvano.bcore.repair;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * 按类名加载模块并调用其方法
 * 
 */
public class RepairOut {

    public static final Object invoke(String className, String funcName, Map<String, Object> params) {
        Class<?> class1;
        try {
            class1 = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        if (class1 == null) {
            return null;
        }
        BCoreModule module = ClassUtils.classLoading(className);
        if (module != null) {
            return module.callFunction(funcName, params);
        }
        return null;
    }
}

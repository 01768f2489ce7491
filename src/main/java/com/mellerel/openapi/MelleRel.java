package com.mellerel.openapi;

import com.elvano.bcore.base.BCoreModuleManager;

import java.util.Map;

/**
 * The facade the game engine calls: each call goes to BCoreModuleManager.invoke.
 */
public class MelleRel {

    public static Object invoke(String module, String method, Map<String, Object> params) {
        return BCoreModuleManager.getInstance().invoke(module, method, params);
    }

    /**
     * @return the module's result as text, or null when it gives none
     */
    public static String invokeString(String module, String method, Map<String, Object> params) {
        Object result = invoke(module, method, params);
        return result == null ? null : String.valueOf(result);
    }
}

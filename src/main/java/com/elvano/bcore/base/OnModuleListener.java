package com.elvano.bcore.base;

/**
 * The game's receiver of module results, handed to BCoreModuleManager.init.
 */
public interface OnModuleListener {

    /**
     * @param moduleName module that answers
     * @param methodName action the result belongs to
     * @param result JSON text, e.g. {"code":1,"msg":"success","data":...}
     */
    void onModule(String moduleName, String methodName, String result);
}

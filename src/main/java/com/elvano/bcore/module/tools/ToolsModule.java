/*
 * Registers the module named "tools" as a singleton and forwards each call to the ToolsHandler
 * singleton, handing the process name and parameter map to ClassUtils.invoke once the module is
 * initialized.
 */
package com.elvano.bcore.module.tools;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * 工具类
 * 
 */
public class ToolsModule extends BCoreModule {

    /**
     * 单例模式(线程安全)
     */
    private static class InstanceImpl {

        final static ToolsModule mInstance = new ToolsModule();
    }

    /**
     * 获取实例
     * 
     * @return 返回本实例
     */
    public final static ToolsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 默认构造
     */
    ToolsModule() {
    }

    @Override
    public Object callFunction(String process, Map<String, Object> mapParams) {
        BCoreLog.d("callFunction");
        Object result = null;
        // Before init nothing runs and null is returned, which callers cannot tell apart from a
        // handler that returned null.
        if (isInit()) {
            result = ClassUtils
                    .invoke(ToolsHandler.getInstance(),
                            "tools", process, mapParams);
        } else {
            BCoreLog.w("tool module uninit, please init");
        }
        return result;
    }

    @Override
    public String getModuleName() {
        return "tools";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.1";
    }
}

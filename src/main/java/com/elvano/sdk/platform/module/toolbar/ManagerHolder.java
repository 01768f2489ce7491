/*
 * Builds the one shared FloatManager when this class first loads, and getInstance returns it.
 */
package com.elvano.sdk.platform.module.toolbar;

/**
 * FloatManager的单例持有类
 */
class ManagerHolder {
    static FloatManager instance = new FloatManager();

    private ManagerHolder() {
    }
}

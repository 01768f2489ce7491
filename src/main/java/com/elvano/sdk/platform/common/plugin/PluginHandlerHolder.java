/*
 * Holds the single PluginHandler, created once during class initialization on the first
 * getInstance call.
 */
package com.elvano.sdk.platform.common.plugin;

class PluginHandlerHolder {

    private PluginHandlerHolder() {
    }

    static final PluginHandler instance = new PluginHandler();
}

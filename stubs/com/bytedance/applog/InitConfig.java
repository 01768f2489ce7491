/*
 * Setters only store; AppLog.init records the fields and uses logger.
 */
package com.bytedance.applog;

/**
 * Stand-in for ByteDance AppLog's start settings (ad service SDK).
 */
public class InitConfig {

    final String appId;
    final String channel;
    boolean enablePlay;
    int uriConfig;
    ILogger logger;
    boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}

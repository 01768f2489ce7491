package com.bytedance.applog;

/**
 * Stand-in for ByteDance AppLog's logger hook (ad service SDK): receives the SDK's log lines.
 */
public interface ILogger {

    void log(String msg, Throwable t);
}

/*
 * Forwards tagged debug and error log lines unchanged to BCoreLog.
 */
package com.mellerel.framework.util;

import com.elvano.bcore.base.BCoreLog;

/**
 * Tagged log lines through BCoreLog.
 */
public class MelleRelLog {

    public static void d(String tag, String msg) {
        BCoreLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        BCoreLog.e(tag, msg);
    }
}

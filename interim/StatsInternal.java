// Interim, not the real class: lets XSDKHandler compile until issue 12 brings in
// src/main/java/com/elvano/bcore/module/stat/StatsInternal.java; delete this file then.
package com.elvano.bcore.module.stat;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public class StatsInternal {
    private static final StatsInternal INSTANCE = new StatsInternal();

    public static StatsInternal getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, String desc, String stack, Map<String, String> extra) {
        BCoreLog.d("report (interim, not sent): " + eventId + ", " + desc + ", " + stack);
    }
}

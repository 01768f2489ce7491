// Interim, not the real class: lets XSDKHandler compile until issue 6 brings in
// src/main/java/com/mellerel/bcore/platform/internal/PlatformData.java; delete this file then.
package com.mellerel.bcore.platform.internal;

import java.util.HashMap;
import java.util.Map;

public class PlatformData {
    private static final PlatformData INSTANCE = new PlatformData();

    public static PlatformData getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getStatsData() {
        return new HashMap<String, String>();
    }
}

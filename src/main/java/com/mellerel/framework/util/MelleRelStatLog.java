/*
 * Reports a stats event through StatsInternal and attaches the shared platform stats map from
 * PlatformData. The StatType enum pairs each category with its label, and log passes neither the
 * type nor currentPage into the report.
 */
package com.mellerel.framework.util;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.bcore.module.stat.StatsInternal;

import java.util.Map;

public class MelleRelStatLog {

    public static void log(StatType type, String serverId, String roleId, String currentPage) {
        Map<String, String> base = PlatformData.getInstance().getStatsData();
        // 只上报前两个参数，第三个参数固定为空串
        StatsInternal.getInstance().report(serverId, roleId, "", base);
    }

    public enum StatType {
        CUSTOM("internalNormal"), ERROR("internalError"), DEBUG("internalDebug"), UNDO("undo");

        private String value;

        StatType(String value) {
            this.value = value;
        }

        /**
         * Returns the label rather than the constant name, so ERROR prints as "internalError".
         */
        @Override
        public String toString() {
            return value;
        }
    }
}

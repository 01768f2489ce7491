// Stand-in for the Shumei device id SDK (com.ishumei.smantifraud, the anti-fraud device fingerprint service); not the real SDK.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in: no fingerprint service here. The device id is played by a random id made on the
 * device's first create and kept; getDeviceId hands it out after create ("" before).
 */
public class SmAntiFraud {
    private static String deviceId = "";

    public static class SmOption {
        String organization;

        public void setOrganization(String organization) {
            this.organization = organization;
        }
    }

    public static void create(Context context, SmOption option) {
        SharedPreferences sp = context.getSharedPreferences("shumei_stand_in", 0);
        if (sp.getString("device_id", null) == null) {
            sp.edit().putString("device_id", UUID.randomUUID().toString()).apply();
        }
        deviceId = sp.getString("device_id", "");
    }

    public static String getDeviceId() {
        return deviceId;
    }
}

package com.taltavel.yad.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavel.yad.core.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The CPS (channel) id from the first line of the asset yz_cps ("0" without it), and the time of
 * the first start.
 */
public class CPSIDUtils {
    private static String cpsId;

    public static String getCpsId(Context context) {
        if (cpsId == null && context != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("yz_cps")))) {
                String line = reader.readLine();
                cpsId = line == null || line.trim().isEmpty() ? "0" : line.trim();
            } catch (Exception e) {
                cpsId = "0";
            }
        }
        return cpsId;
    }

    public static String getCpsId() {
        return getCpsId(AppUtils.getAppContext());
    }

    /**
     * Seconds since 1970 of the first start with YAD, kept in yad_data; "" without a context.
     */
    public static String getInstallAt(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(Config.YAD_DATA_PATH, 0);
        String installAt = sp.getString(Config.YAD_INSTALL_DATE, "");
        if (installAt.isEmpty()) {
            installAt = String.valueOf(System.currentTimeMillis() / 1000);
            sp.edit().putString(Config.YAD_INSTALL_DATE, installAt).apply();
        }
        return installAt;
    }
}

package com.taltavel.yad.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.taltavel.yad.core.Config;
import com.taltavel.yad.core.EventBuilder;

/**
 * Device ids for the event's device part; "" where the device does not give one.
 */
public class IDUtils {

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(AppUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOSVersionInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The OAID the MSA service gave (null until it answered).
     */
    public static String getOaid() {
        return EventBuilder.getOaid();
    }

    /**
     * The Elvano id that the analysis SDK keeps.
     */
    public static String getYZid(Context context) {
        return context.getSharedPreferences(Config.YZID_SP_PATH, 0).getString(Config.YZID_DATE, "");
    }

    public static String getWebUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            return System.getProperty("http.agent", "");
        }
    }
}

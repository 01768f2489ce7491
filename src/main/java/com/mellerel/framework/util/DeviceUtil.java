/*
 * Collects device, SIM, network, display and locale facts from Android system services and Build
 * fields and returns each as a String for reporting. Missing values and failed calls give fixed
 * placeholders such as "0", "-1", "null" or "" instead. The methods are static and share no state
 * beyond the log tag. getDeviceID and getDeviceIMEI both read through getDeviceIDIMEI,
 * getDeviceIDNew builds on getUniquePsuedoID plus the secure Android ID, and getNetWork hands
 * mobile connections to isFastMobileNetwork for the 2G/3G/4G label.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elvano.bcore.base.BCoreLog;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceUtil {

    private static String sLogTag = DeviceUtil.class.getSimpleName();

    /**
     * Appends the fixed suffix "_0_0" to the IMEI, so a device whose IMEI cannot be read yields
     * "0_0_0".
     */
    public static String getDeviceID(Context activity) {
        StringBuilder deviceId = new StringBuilder();

        //IMEI（imei）
        deviceId.append(getDeviceIDIMEI(activity.getApplicationContext()));
        deviceId.append("_0_0");
        return deviceId.toString();
    }

    public static String getDeviceIMEI(Activity activity) {
        return getDeviceIDIMEI(activity.getApplicationContext());
    }

    /**
     * Builds "<pseudo UUID>_<Android ID>_0", keeping three underscore-separated parts even when
     * the Android ID is missing.
     */
    public static String getDeviceIDNew(Context activity) {
        StringBuffer deviceId = new StringBuffer();

        deviceId.append(getUniquePsuedoID());
        deviceId.append("_");

        // ANDROID_ID can come back null or empty, and both cases are written as "0" below.
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        deviceId.append(TextUtils.isEmpty(android_id) ? "0" : android_id);
        deviceId.append("_0");

        BCoreLog.d("getDeviceIDNew  = " + deviceId.toString());

        return deviceId.toString();
    }

    /**
     * Never returns null: a null id, a SecurityException or any other exception all end as "0". A
     * null TelephonyManager makes getDeviceId throw a NullPointerException, which the general
     * catch turns into "0".
     */
    public static String getDeviceIDIMEI(Context context) {
        String imei = "0";
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            imei = telephonyManager.getDeviceId();
            MelleRelLog.d(sLogTag, "imei = " + imei);
            if (imei == null) {
                imei = "0";
            }
        } catch (SecurityException e) {
            MelleRelLog.e(sLogTag, "telephonyManager.getDeviceId 权限不够");
            imei = "0";
        } catch (Exception e) {
            e.printStackTrace();
            imei = "0";
        }
        return imei;
    }

    /**
     * The SIM's subscriber id (IMSI), or "0" when it cannot be read.
     */
    public static String getIMSIValue(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String imsi = telephonyManager.getSubscriberId();
            return imsi == null ? "0" : imsi;
        } catch (Exception e) {
            MelleRelLog.e(sLogTag, "telephonyManager.getSubscriberId 权限不够");
            return "0";
        }
    }

    /**
     * Always returns the constant "-1" and never queries telephony, whatever context is passed.
     */
    public static String getPhoneNumber(Context context) {
        // 不读取手机号码，固定返回 "-1"
        String phoneNumber = "-1";
        MelleRelLog.d("StatisticsUtil", "phoneNumber:=" + phoneNumber);
        return phoneNumber;
    }

    public static String getUUID(Context context) {
        // Takes two independent random 64-bit values, so every call produces a new ID that is
        // never stored or reused.
        UUID uuid = new UUID(new Random().nextLong(), new Random().nextLong());
        String guid = uuid.toString().toUpperCase();

        MelleRelLog.d("StatisticsUtil", "guid:=" + guid);

        return guid;
    }

    /**
     * 获取运行商
     *
     * @param context
     * @return
     */
    public static String getProvidersName(Context context) {

        // Reads the IMSI and maps its five-digit prefix to a carrier label. An unreadable IMSI, a
        // null manager or an unknown prefix each give "".
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String providersName = null;
        String IMSI = null;
        try {
            if (telephonyManager != null) {
                IMSI = telephonyManager.getSubscriberId();
            }
        } catch (SecurityException e) {
            MelleRelLog.e(sLogTag, "telephonyManager.getSubscriberId 权限不够");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //国际移动用户识别码
        if (IMSI != null) {
            System.out.println(IMSI);

            // Each prefix is five characters long and none repeats, so an IMSI matches at most one
            // branch. For example, "46001…" gives "chinaUnicom".
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                providersName = "chinaMobile";//中国移动
            } else if (IMSI.startsWith("46020")) {
                providersName = "chinaTietong";//中国铁通
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                providersName = "chinaUnicom";//中国联通
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
                providersName = "chinaTelecom";//中国电信
            } else {
                providersName = "";
            }
        } else {
            providersName = "";
        }

        return providersName;
    }

    /**
     * Returns false when there is no ConnectivityManager, no active network, or the active network
     * is not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns the literal string "null" when offline, "WIFI" on Wi-Fi, a generation label on
     * mobile data, and "" for any other type name.
     */
    public static String getNetWork(Context context) {
        String network = null;

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        if (connManager != null) {
            networkInfo = connManager.getActiveNetworkInfo();
        }
        if ((networkInfo == null) || (!networkInfo.isConnected())) {
            network = "null";
        } else {
            String name = networkInfo.getTypeName();

            if (name.equalsIgnoreCase("WIFI")) {
                network = "WIFI";
            } else {
                if (name.equalsIgnoreCase("MOBILE")) {
                    network = isFastMobileNetwork(context);
                } else {
                    network = "";
                }
            }
        }
        return network;
    }

    /**
     * Maps TelephonyManager.getNetworkType codes to generation labels. For example, 13 gives "4G"
     * and 8 gives "3G". It returns "null" only when the manager is missing.
     */
    private static String isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager == null) {
            return "null";
        }

        switch (telephonyManager.getNetworkType()) {
            case 0: //NETWORK_TYPE_UNKNOWN
                return "other";
            case 1: //NETWORK_TYPE_GPRS 
                return "2G";
            case 4: //NETWORK_TYPE_CDMA 
                return "2G";
            case 2: //NETWORK_TYPE_EDGE
                return "2G";
            case 11: //NETWORK_TYPE_IDEN

                return "2G";
            case 7: //NETWORK_TYPE_1xRTT

                return "2G";
            case 3: //NETWORK_TYPE_UMTS 
                return "3G";
            case 9: //NETWORK_TYPE_HSUPA

                return "3G";
            case 10: //NETWORK_TYPE_HSPA

                return "3G";
            case 8: //NETWORK_TYPE_HSDPA

                return "3G";
            case 6: //NETWORK_TYPE_EVDO_A

                return "3G";
            case 5: //NETWORK_TYPE_EVDO_0

                return "3G";
            case 12: //NETWORK_TYPE_EVDO_B

                return "3G";
            case 15: //NETWORK_TYPE_HSPAP

                return "3G";
            case 14: //NETWORK_TYPE_EHRPD

                return "3G";
            case 13: //NETWORK_TYPE_LTE
                return "4G";
        }
        // Code 0 and any code not listed in the switch end up as "other".
        return "other";
    }

    public static String getMODEL() {
        String model = Build.MODEL;

        MelleRelLog.d("StatisticsUtil", "MODEL:=" + model);
        return model;
    }

    /**
     * The seed string is "35" followed by seven digits, each the length mod 10 of a Build field.
     * For example, a MODEL of "Pixel 5" (7 characters) contributes the digit 7. The UUID takes the
     * seed's hashCode as its high bits and the serial's hashCode as its low bits, so the result
     * stays the same across calls while those fields are unchanged.
     */
    public static String getUniquePsuedoID() {
        // 通过作为伪随机的序列码，实现ID号的获取。
        String serial = null;

        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        try {
            // Build.SERIAL is read by reflection with get(null) because it is a static field. A
            // missing field or a null value throws here and falls to the catch.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            // 由 hashCode 组合生成 ID 标识
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception localException) {
            // With the fixed string "serial", two devices that have the same seven-digit seed get
            // the same ID.
            serial = "serial"; // 如果获取错误，采用默认的配置字符串
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    /**
     * 获得操作系统版本
     *
     * @return
     */
    public static String getSDKVer() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDivaceName() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获得屏幕宽高
     */
    public static String getDisplayMetrics(Context context) {
        // Returns "width*height" in pixels, e.g. "1080*1920", or "-1*-1" when no WindowManager is
        // available.
        DisplayMetrics dm = new DisplayMetrics();
        int width = -1;
        int height = -1;
        String resolution = "-1" + "*" + "-1";
        WindowManager manager = (WindowManager) context
                .getSystemService("window");
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
            resolution = width + "*" + height;
        }

        return resolution;
    }

    /**
     * 获得语言名
     *
     * @return
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String replace(String source) {
        // The pipe is escaped because an unescaped | means alternation in a regex. For example,
        // "a|b" becomes "a#b".
        return source.replaceAll("\\|", "#");
    }


}

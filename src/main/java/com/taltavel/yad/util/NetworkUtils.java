/*
 * Reads the device's network state for reporting: the SIM operator through the TelephonyManager of
 * AppUtils' application context, the first matching interface address, and a coarse connection
 * class. Each call asks the system services again, so nothing is cached and results follow the
 * current connection.
 */
package com.taltavel.yad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /**
     * NONE means there is no connected active network; UNKNOWN is a connected network that is
     * neither Wi-Fi nor mobile, such as Ethernet.
     */
    public enum NetworkType {
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, UNKNOWN, NONE
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSIMOperatorName() {
        return telephony().getSimOperatorName();
    }

    /**
     * Android returns the SIM's MCC and MNC joined as digits here, not a name.
     */
    public static String getSIMOperatorCode() {
        return telephony().getSimOperator();
    }

    /**
     * The first address of an interface other than loopback, IPv4 or IPv6 as asked; "" if none.
     */
    public static String getIPAddress(boolean useIPv4) {
        // Interfaces and their addresses are walked in the order the system lists them, and the
        // method returns at the first match, so a device with several interfaces reports only one
        // address. Any failure while listing is logged and yields "".
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String ip = address.getHostAddress();
                        // IPv6 link-local addresses carry a scope suffix after '%'; cutting at it
                        // leaves the bare address.
                        int zone = ip.indexOf('%');
                        return zone < 0 ? ip : ip.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            DebugUtils.println("getIPAddress: " + e);
        }
        return "";
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        // Only mobile networks reach this switch. Subtypes not named here, including an unknown
        // subtype, fall to MOBILE_3G; for example, HSPA gives MOBILE_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.MOBILE_3G;
        }
    }
}

/*
 * Static helpers that read device, system and network facts for the analytics payload. Several of
 * them swallow failures into an empty or zero value instead of throwing. getDeviceCookie persists
 * an id in the "analysis_sdk" preferences, and getBattery depends on AnalysisSDK.init having
 * stored a context. getIPAndLocalDNS answers asynchronously over the network, while getPingInfo
 * blocks the calling thread.
 */
package com.elvano.analysis.internal;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpRequestCallback;
import com.elvano.analysis.callback.OnIpAndLocalDnsCallback;
import com.elvano.bcore.utils.AppUtils;
import com.mellerel.framework.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Device, system and network lookups behind DeviceInfo and DataHandler.
 */
class Tools {
    private static final String TAG = "Tools";
    private static final String CLIENT_IP_URL = "https://analysis.example/clientIp";

    static String getDeviceUser(Context context) {
        // Returns null when the global "device_name" setting is absent.
        return Settings.Global.getString(context.getContentResolver(), "device_name");
    }

    /**
     * A random id made once per installation, like a browser cookie.
     */
    static String getDeviceCookie(Context context) {
        SharedPreferences sp = context.getSharedPreferences("analysis_sdk", 0);
        String cookie = sp.getString("device_cookie", null);
        // The first call creates and saves the UUID. apply writes to disk asynchronously, but the
        // same preferences object already returns the new value, so later calls get the same id
        // until app data is cleared.
        if (cookie == null) {
            cookie = UUID.randomUUID().toString();
            sp.edit().putString("device_cookie", cookie).apply();
        }
        return cookie;
    }

    static String getYZCpsId(Context context) {
        return AppUtils.getChannelId(context);
    }

    static boolean isRootSystem() {
        // Only looks for an su binary in these fixed directories.
        for (String dir : new String[] { "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/" }) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    static String getAndroidVerion() {
        return DeviceUtil.getSDKVer();
    }

    static String getPackageName(Context context) {
        return context.getPackageName();
    }

    static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static String getBrand() {
        return Build.BRAND;
    }

    static String getFactory() {
        return Build.MANUFACTURER;
    }

    /**
     * Signal level 0-4 of the Wi-Fi or the mobile network.
     */
    static void getNetSignal(Context context, DeviceInfo.DbmCallback callback) {
        getSignal(context, callback, true);
    }

    static void getNetworkDbm(Context context, DeviceInfo.DbmCallback callback) {
        getSignal(context, callback, false);
    }

    /**
     * One lookup serves both public methods: level true gives the 0-4 bar, false the raw value in
     * dBm. Any failure, such as a missing service or permission, leaves 0. The callback still
     * runs, on the calling thread, with the number as text.
     */
    private static void getSignal(Context context, DeviceInfo.DbmCallback callback, boolean level) {
        int value = 0;
        try {
            if ("WIFI".equals(getNetworkType(context))) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int rssi = wifi.getConnectionInfo().getRssi();
                // calculateSignalLevel maps the RSSI onto five levels, 0 to 4; for example, -50
                // dBm gives 4.
                value = level ? WifiManager.calculateSignalLevel(rssi, 5) : rssi;
            } else {
                SignalStrength strength = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
                if (strength != null) {
                    List<CellSignalStrength> cells = strength.getCellSignalStrengths();
                    // The mobile dBm is the first cell's reading, and it stays 0 when there are no
                    // cells. The level comes from SignalStrength as a whole.
                    value = level ? strength.getLevel() : cells.isEmpty() ? 0 : cells.get(0).getDbm();
                }
            }
        } catch (Exception e) {
            AnalysisLog.w(TAG, "signal: " + e);
        }
        callback.onNetDbm(String.valueOf(value));
    }

    /**
     * The IP address the servers see, asked from the report server.
     */
    static void getIPAndLocalDNS(final OnIpAndLocalDnsCallback callback) {
        // Answers asynchronously through ReportHandler's GET; a failed request delivers "".
        ReportHandler.getInstance().httpRequest(CLIENT_IP_URL, new OnHttpRequestCallback() {
            @Override
            public void onResult(String ret) {
                callback.onResult(ret);
            }
        });
    }

    /**
     * The gateways of the routing table, "interface:gateway" separated by ";".
     */
    static String getEthernetRouteIpAddress() {
        StringBuilder routes = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/route"))) {
            // Skips the table's header line.
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] parts = line.trim().split("\\s+");
                // Columns are interface, destination and gateway. The gateway is hex with its
                // lowest byte printed first, so 0101A8C0 becomes 192.168.1.1. Rows with gateway 0
                // are direct routes and are left out.
                long gateway = Long.parseLong(parts[2], 16);
                if (gateway != 0) {
                    routes.append(routes.length() > 0 ? ";" : "").append(parts[0]).append(':')
                            .append(gateway & 0xff).append('.').append(gateway >> 8 & 0xff).append('.')
                            .append(gateway >> 16 & 0xff).append('.').append(gateway >> 24 & 0xff);
                }
            }
        } catch (Exception e) {
            // A short or non-hex line ends the whole scan, keeping only the gateways found before
            // it.
            AnalysisLog.w(TAG, "routes: " + e);
        }
        return routes.toString();
    }

    /**
     * The local addresses, "interface:address" separated by ";".
     */
    static String getIpDetail() {
        StringBuilder ips = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        ips.append(ips.length() > 0 ? ";" : "").append(ni.getName()).append(':').append(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            AnalysisLog.w(TAG, "ip detail: " + e);
        }
        return ips.toString();
    }

    /**
     * Times count HTTP round trips to the host (an app may not send ICMP), e.g.
     * "sent=10,received=10,min=3ms,avg=5ms,max=9ms".
     */
    static String getPingInfo(int count, String host) {
        int received = 0;
        long min = Long.MAX_VALUE, max = 0, total = 0;
        for (int i = 0; i < count; i++) {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                // Each sample times connecting plus a HEAD request, so it includes the DNS lookup
                // and TCP setup. A failure or timeout (2 s each for connect and read) skips the
                // sample, so received can be below sent.
                connection = (HttpURLConnection) new URL("http://" + host + "/").openConnection();
                connection.setConnectTimeout(2000);
                connection.setReadTimeout(2000);
                connection.setRequestMethod("HEAD");
                connection.getResponseCode();
            } catch (Exception e) {
                // finally still runs before the next iteration, closing the connection.
                continue;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            long time = System.currentTimeMillis() - start;
            received++;
            total += time;
            min = Math.min(min, time);
            max = Math.max(max, time);
        }
        // The average uses integer division: replies of 3, 4 and 6 ms give total 13 and avg 4.
        // With no replies, only sent and received are shown, since min would still be
        // Long.MAX_VALUE.
        return "sent=" + count + ",received=" + received + (received == 0 ? ""
                : ",min=" + min + "ms,avg=" + total / received + "ms,max=" + max + "ms");
    }

    static String getResolution(Context context) {
        return DeviceUtil.getDisplayMetrics(context);
    }

    static String getRomTotalSize(Context context) {
        // Sizes cover the internal data partition, formatted with units for the device's locale.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getTotalBytes());
    }

    static String getRomAvailableSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getAvailableBytes());
    }

    static String getMemTotalSize(Context context) {
        return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
    }

    static String getMemAvailableSize(Context context) {
        return Formatter.formatFileSize(context, memoryInfo(context).availMem);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        // The ActivityManager call fills totalMem and availMem into this fresh object.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceID(context);
    }

    static String getPhoneNumber(Context context) {
        return DeviceUtil.getPhoneNumber(context);
    }

    static String getLanguage() {
        return DeviceUtil.getLanguage();
    }

    static String getNetworkType(Context context) {
        return DeviceUtil.getNetWork(context);
    }

    static String getNetOperator(Context context) {
        return DeviceUtil.getProvidersName(context);
    }

    static boolean isNotificationEnabled(Context context) {
        // areNotificationsEnabled needs API 24.
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    static boolean isVpnUsed() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // An up interface whose name starts with tun or ppp counts as a VPN.
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            AnalysisLog.w(TAG, "vpn: " + e);
        }
        return false;
    }

    /**
     * Battery level in percent, "" before AnalysisSDK.init.
     */
    static String getBattery() {
        Context context = AnalysisSDK.getInstance().getContext();
        // registerReceiver with a null receiver registers nothing and just returns the last sticky
        // battery broadcast, or null when there is none.
        Intent battery = context == null ? null
                : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // EXTRA_LEVEL is counted out of EXTRA_SCALE, so level 45 of scale 50 gives 90. A
        // non-positive scale falls back to the raw level.
        return String.valueOf(scale > 0 ? level * 100 / scale : level);
    }

    /**
     * The database may go to the SD card when it is mounted and writable by this app.
     */
    static boolean canCacheDBInSDCard(Context context) {
        // Context.checkSelfPermission needs API 23.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Collects device facts from Android system services, /proc and the file system, and reports them
 * one by one or as a single JSON string through getDeviceDetail. The constructor stores the
 * service handles in static fields that the static helpers read, so it must run before any getter,
 * and a later instance replaces the handles for all instances. Most helpers print their failures
 * and fall back to defaults such as an empty string or 0.
 */
package com.meldelix.basic.model;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeldelixDevice {
    
    /**
     * Static, so each new instance overwrites the managers used by every instance.
     */
    private static  TelephonyManager telephonyManager;

    private static  ConnectivityManager connectivityManager;

    private static  ActivityManager activityManager;
    
    private static  WifiManager wifiManager;
    
    private static ContentResolver contentResolver;

    public MeldelixDevice(Context context) {
        
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        
        contentResolver = context.getContentResolver();
    }

    /**
     * Reads only the first line of /proc/meminfo, for example "MemTotal:  3817472 kB". The text
     * between the colon and the first 'k' is trimmed and parsed, giving 3817472 kilobytes.
     */
    private static long getTotalMemory(ActivityManager am) {
        // 系统内存信息文件
        String str1 = "/proc/meminfo";
        String str2 = null;
        String arrayOfString;
        long initial_memory;

        BufferedReader localBufferedReader = null;
        try {
            localBufferedReader = new BufferedReader(new FileReader(str1), 8);
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally
        {
            // Closing in finally releases the file whether or not the read succeeded.
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        arrayOfString = str2.substring( str2.indexOf(':') + 1, str2.indexOf('k')).trim();
        initial_memory = Integer.parseInt(arrayOfString);

        return initial_memory;
    }

    private static String getAndroidId(ContentResolver cr) {
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    /**
     * A null manager gives null and an absent or unconnected network gives NO_NET. Wi-Fi gives
     * WIFI and mobile data gives GPRS, while any other connected type falls back to NO_NET.
     */
    private static String getNetworkType(ConnectivityManager cm) {
        if (cm == null) {
            return null;
        } else {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isConnected()) {
                return "NO_NET";
            }
            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "GPRS";
            }
            return "NO_NET";
        }
    }

    private static String getMacAddress(WifiManager wifi) {
        WifiInfo info = wifi.getConnectionInfo();
        // Returns an empty string when there is no connection info.
        return info != null ? info.getMacAddress() : "";
    }

    /**
     * IMEI
     */
    private static String getImei(TelephonyManager tm) {
        // Any exception from the telephony call, such as a denied permission, leaves the result as
        // the empty string.
        String imei = "";

        try {
            imei = tm.getDeviceId();
        } catch (Exception ex) {
        }

        return imei;

    }


    /**
     * 读文件
     * 
     * @param file
     * @throws IOException
     */
    private String readFile(File file) throws IOException {
        // Only the first line is returned, and a missing file gives an empty string.
        String deviceInfo = "";
        if (file.exists()) {
            BufferedReader br = new BufferedReader(new FileReader(file));
            deviceInfo = br.readLine();
            br.close();
        }

        return deviceInfo;
    }

    /**
     * 写文件
     * 
     * @param file
     * @param content
     * @throws IOException
     */
    private void writeFile(File file, String content) throws IOException {

        // The parent folders and the file are created first so FileWriter has a target; the
        // content replaces any earlier text.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }

        FileWriter fw = new FileWriter(file);
        fw.write(content);
        fw.flush();
        fw.close();

    }


    /**
     * 是否关闭了话机功能
     */
    private static boolean isPhoneTypeNone() {
        // Relies on telephonyManager, which the constructor sets.
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Returns 1 if an su binary exists at either system path and 0 otherwise; the first match
     * returns at once.
     */
    private static int getRootFlag() {
        int root = 0;
        try {
            // 检测是否存在su
            File f = new File("/system/bin/su");
            if (f.exists()) {
                root = 1;
                return root;
            }
            f = new File("/system/xbin/su");
            if (f.exists()) {
                root = 1;
                return root;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * 获取sim卡工作状态
     */
    private static int getSimState(TelephonyManager tm) {
        /*
         * [SIM_STATE_ABSENT] / [SIM_STATE_NETWORK_LOCKED] / [SIM_STATE_PIN_REQUIRED] /
         * [SIM_STATE_PUK_REQUIRED] / [SIM_STATE_UNKNOWN] / [SIM_STATE_READY]
         */
        return tm.getSimState();
    }

    public String getDeviceDetail() {
        // Every helper runs on each call, so the JSON reflects the current network, memory and
        // storage. A JSONException stops the filling but still returns the fields already added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("model", Build.MODEL);
            // android id
            obj.put("device_id", getAndroidId(contentResolver));
            obj.put("mac", getMacAddress(wifiManager));
            obj.put("network", getNetworkType(connectivityManager));
            obj.put("os_version", Build.VERSION.RELEASE);
            obj.put("system_name", "android");
            obj.put("cpu_abi", Build.CPU_ABI);
            // root信息
            obj.put("broken", getRootFlag());
            // api版本号
            obj.put("sdk_version", Build.VERSION.SDK_INT);
            obj.put("brand", Build.BRAND);
            // imei
            obj.put("imei", getImei(telephonyManager));
            // Kilobytes parsed from /proc/meminfo.
            obj.put("total_memory", getTotalMemory(activityManager));
            // 可用存储大小
            obj.put("rom_size", getRomSize());
            obj.put("sdcard_size", getSdcardSize());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();

    }

    private static String getRomSize() {
        File pathFile = Environment.getDataDirectory();
        android.os.StatFs statfs = new android.os.StatFs(pathFile.getAbsolutePath());

        // 获取每个block的SIZE
        long blockSize = statfs.getBlockSize();

        // 获取可供程序使用的Block的数量
        long availCount = statfs.getAvailableBlocks();

        // Available bytes on the data partition in kilobytes: 1,000,000 free blocks of 4096 bytes
        // is 4,096,000,000 bytes, reported as "4000000".
        long total = (availCount * blockSize) / 1024;
        String temp = total + "";
        return temp;
    }

    private static String getSdcardSize() {
        String sdcard = "";
        // 判断SD卡是否已挂载
        String storageState = Environment.getExternalStorageState();
        // Returns an empty string when external storage is not mounted; otherwise it returns free
        // kilobytes, computed the same way as getRomSize.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
            // 获取SDCard上每个block的SIZE
            long nBlocSize = statfs.getBlockSize();
            // 获取可供程序使用的Block的数量
            long nAvailaBlock = statfs.getAvailableBlocks();
            // 计算 SDCard 剩余大小
            long nSDFreeSize = nAvailaBlock * nBlocSize;

            long total = (nSDFreeSize) / 1024;
            sdcard = total + "";

        }
        return sdcard;
    }

    // 以下为公有方法

    /**
     * 获取设备ID
     */
    public String getDeviceID() {
        // Same Android ID as the device_id field of getDeviceDetail.
        return getAndroidId(contentResolver);
    }
    
    /**
     * 网络是否正常
     */
    public boolean getNetworkStatus()
    {
        // True only when an active network exists and is connected; a null manager yields false.
        boolean flag = false;
        if (connectivityManager != null) {  
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
            if (activeNetInfo != null && activeNetInfo.isConnected()) {  
                flag = true;  
            }  
        }
        return flag;
    }
    

}

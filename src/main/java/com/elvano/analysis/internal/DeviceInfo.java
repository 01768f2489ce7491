/*
 * Collects device, app and network facts into JSON strings for analytics reports through a
 * singleton. Most getters compute their value once and cache it in a field; a null from Tools is
 * often replaced by a fallback such as "" or "-1", which is then cached as well. A few values
 * (language, network type, battery, routings, IP detail) are read fresh on every call. Each public
 * method stores its Context in mContext before any getter runs. The network-config methods run
 * slow probes on a separate executor and write fields that toJsonNetData reads later; signal level
 * and outward IP arrive through Tools callbacks, so those fields hold whatever was last delivered,
 * or null.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnIpAndLocalDnsCallback;
import com.elvano.analysis.callback.OnNetConfigCallback;
import com.elvano.analysis.callback.OnNewNetConfigCallback;
import com.elvano.analysis.internal.executor.NetworkExecutor;

import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {
    private static class InstanceImpl {
        private static final DeviceInfo mInstance = new DeviceInfo();
    }

    /**
     * Read by every Context-using getter; the public methods assign it before calling them, and
     * the latest caller's Context replaces any earlier one.
     */
    private Context mContext;
    private String deviceId;
    private String newDeviceId;
    private String deviceName;
    private String deviceCookie;
    private String os;
    private String packageName;
    private String version;
    private String model;
    private String factory;
    private String resolution;
    private String totalRomSize;
    private String totalMemSize;
    private String phone;
    private String cpsid;
    private String root;
    private String isNotification;
    private String isVpnUsed;
    private String availableRomSize;
    private String netOperator;
    private String availableMemSize;
    /**
     * Runs the network probe tasks so ping and route lookups stay off the calling thread.
     */
    private Executor networkConfigExecutor = new NetworkExecutor();

    private String ipOut;//外网出口ip
    private String signalLevel;//信号强度
    private String ipInfo;//本地ip
    private String routings;//路由表
    private String pingInfo;//ping点详情
    /**
     * Starts at "0", so getNetDbm returns "0" until a callback has stored a reading.
     */
    private String netDbm = "0";

    private DeviceInfo() {

    }

    public static final DeviceInfo getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Lazy cache: null means the value has not been computed yet. A null from Tools becomes "" so
     * the lookup is not repeated; the model, factory, total ROM and total memory getters follow
     * the same pattern.
     */
    private String getDeviceName() {
        if (deviceName == null) {
            deviceName = Tools.getDeviceUser(mContext);
            if (deviceName == null) {
                deviceName = "";
            }
        }

        return deviceName;
    }

    private String getDeviceCookie() {
        if (deviceCookie == null) {
            deviceCookie = Tools.getDeviceCookie(mContext);
            if (deviceCookie == null) {
                deviceCookie = "";
            }
        }

        return deviceCookie;
    }

    /**
     * This getter has no fallback, so a null from Tools stays null, the lookup is repeated on each
     * call, and "idfv" is written as null.
     */
    private String getCpsid() {
        if (cpsid == null) {
            cpsid = Tools.getYZCpsId(mContext);
        }

        return cpsid;
    }

    /**
     * Caches "1" for a rooted system and "0" otherwise, so the check runs once per process.
     */
    private String getRoot() {
        if (root == null) {
            if (Tools.isRootSystem()) {
                root = "1";
            } else {
                root = "0";
            }
        }
        return root;
    }

    private String getOs() {
        if (os == null) {
            os = Tools.getAndroidVerion();
        }

        return os;
    }

    private String getPackageName() {
        if (packageName == null) {
            packageName = Tools.getPackageName(mContext);
        }

        return packageName;
    }

    private String getVersion() {
        if (version == null) {
            version = Tools.getVersionName(mContext);
        }

        return version;
    }

    private String getModel() {
        if (model == null) {
            model = Tools.getBrand();
            if (model == null) {
                model = "";
            }
        }

        return model;
    }

    private String getFactory() {
        if (factory == null) {
            factory = Tools.getFactory();
            if (factory == null) {
                factory = "";
            }
        }

        return factory;
    }

    /**
     * Returns nothing; the reading reaches signalLevel only when Tools invokes the callback.
     */
    private void getSignalLevel() {
        Tools.getNetSignal(mContext, new DbmCallback() {
            @Override
            public void onNetDbm(String dbm) {
                signalLevel = dbm;
            }
        });

    }

    private void getIPAndLocalDNS() {
        Tools.getIPAndLocalDNS(new OnIpAndLocalDnsCallback() {
            @Override
            public void onResult(String result) {
                ipOut = result;
            }
        });
    }

    private String getRoutings() {
        return Tools.getEthernetRouteIpAddress();
    }

    private String getIpInfo() {
        return Tools.getIpDetail();
    }

    private String getPingInfo(String h5Host) {
        JSONArray jsarray = new JSONArray();
        String h5HostInfo = Tools.getPingInfo(10, h5Host);
        String googleHostInfo = Tools.getPingInfo(10, "8.8.8.8");
        String pingInfo;
        if (AnalysisSDK.getInstance().isForeign) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("host", h5Host);
                jsonObject.put("data", h5HostInfo);
                jsarray.put(jsonObject);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("host", "8.8.8.8");
                jsonObject1.put("data", googleHostInfo);
                jsarray.put(jsonObject1);
                pingInfo =  jsarray.toString();
            } catch (Throwable th) {
                th.printStackTrace();
                pingInfo = "";
            }
        }else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("host", h5Host);
                jsonObject.put("data", h5HostInfo);
                jsarray.put(jsonObject);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("host", "8.8.8.8");
                jsonObject1.put("data", googleHostInfo);
                jsarray.put(jsonObject1);
                pingInfo =  jsarray.toString();
            } catch (Throwable th) {
                th.printStackTrace();
                pingInfo = "";
            }
        }
        return pingInfo;
    }

    private String getResolution() {
        if (resolution == null) {
            resolution = Tools.getResolution(mContext);
        }

        return resolution;
    }

    private String getTotalRomSize() {
        if (totalRomSize == null) {
            totalRomSize = Tools.getRomTotalSize(mContext);
            if (totalRomSize == null) {
                totalRomSize = "";
            }
        }

        return totalRomSize;
    }

    private String getTotalMemSize() {
        if (totalMemSize == null) {
            totalMemSize = Tools.getMemTotalSize(mContext);
            if (totalMemSize == null) {
                totalMemSize = "";
            }
        }

        return totalMemSize;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as not yet cached. A null from Tools becomes
     * "0_0_0", which is cached; an empty string from Tools is returned but looked up again on the
     * next call.
     */
    private String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            String strDeviceId = Tools.getDeviceId(mContext);
            if (strDeviceId == null) {
                strDeviceId = "0_0_0";
            }

            deviceId = strDeviceId;
        }

        return deviceId;
    }

    /**
     * Starts from ANDROID_ID, or "0" when that is empty. For foreign builds the result is that
     * value. Otherwise the IMEI from TelephonyManager is used, and the code falls back to the
     * ANDROID_ID value when the call throws, for example a SecurityException when the permission
     * is missing. A null IMEI is stored as null, so the lookup repeats on the next call.
     */
    private String getNewDeviceId() {
        if (TextUtils.isEmpty(newDeviceId)) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = "0";
            }

            if (AnalysisSDK.getInstance().isForeign) {
                newDeviceId = androidId;
            } else {
                TelephonyManager tm = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    newDeviceId = androidId;
                }
                try {
                    String imei = tm.getDeviceId();
                    newDeviceId = imei;
                } catch (SecurityException ex) {
                    newDeviceId = androidId;
                    AnalysisLog.w("Tools", "获取imei失败，可能是权限问题");
                } catch (Exception ex) {
                    newDeviceId = androidId;
                    AnalysisLog.d("getDeviceId", Log.getStackTraceString(ex));
                }
            }
        }
        return newDeviceId;
    }

    /**
     * A null number becomes "-1" and is cached, so "phone_number" is "-1" whenever Tools could not
     * provide one.
     */
    private String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            String strPhone = Tools.getPhoneNumber(mContext);
            if (strPhone == null) {
                strPhone = "-1";
            }

            phone = strPhone;
        }

        return phone;
    }

    /**
     * 手机语言
     */
    private String getLanguage() {
        return Tools.getLanguage();
    }

    /**
     * 获取网络类型
     */
    private String getNetType() {
        String type = Tools.getNetworkType(mContext);
        if (type == null) {
            type = "";
        }
        return type;
    }

    /**
     * Returns the field right after starting the request. The result is the previous reading, or
     * "0", unless Tools calls the callback synchronously.
     */
    private String getNetDbm() {
        Tools.getNetworkDbm(mContext, new DbmCallback() {
            @Override
            public void onNetDbm(String dbm) {
                netDbm = dbm;
            }
        });
        return netDbm;
    }

    /**
     * 获取运营商
     */
    private String getNetOperator() {
        // A null or empty operator ends up as "", which isEmpty treats as uncached, so the lookup
        // repeats until a non-empty name is found and only then sticks.
        if (TextUtils.isEmpty(netOperator)) {
            String operator = Tools.getNetOperator(mContext);
            if (operator == null) {
                operator = "";
            }

            netOperator = operator;
        }

        return netOperator;
    }

    /**
     * 获取通知开关
     */
    private String getIsNotify() {
        // Cached after the first call, so later changes to the notification setting are not seen
        // for the rest of the process.
        if (TextUtils.isEmpty(isNotification)) {
            isNotification = Tools.isNotificationEnabled(mContext) ? "1" : "0";
        }

        return isNotification;
    }

    /**
     * 获取vpn是否开启
     */
    private String getIsVpn() {
        if (TextUtils.isEmpty(isVpnUsed)) {
            isVpnUsed = Tools.isVpnUsed() ? "1" : "0";
        }

        return isVpnUsed;
    }

    /**
     * 获取硬盘可用存储
     */
    private String getAvailableRomSize() {
        // Once non-empty this is cached, so every later report repeats the first reading instead
        // of the current free space; the available-memory getter behaves the same way.
        if (TextUtils.isEmpty(availableRomSize)) {
            String romAvailableSize = Tools.getRomAvailableSize(mContext);
            if (romAvailableSize == null) {
                romAvailableSize = "";
            }

            availableRomSize = romAvailableSize;
        }

        return availableRomSize;
    }

    /**
     * 获取内存可用存储
     */
    private String getAvailableMemSize() {
        if (TextUtils.isEmpty(availableMemSize)) {
            String memAvailableSize = Tools.getMemAvailableSize(mContext);
            if (memAvailableSize == null) {
                memAvailableSize = "";
            }

            availableMemSize = memAvailableSize;
        }

        return availableMemSize;
    }

    /**
     * 获取剩余电量
     */
    private String getBatteryRemain() {
        return Tools.getBattery();
    }

    /**
     * With a null context this serializes the empty object without calling any getter. Otherwise
     * it writes 22 base fields in a fixed order, and toJson2 and toJsonNetData repeat the same
     * sequence.
     */
    public String toJson(Context context) {
        com.elvano.android.framework.json.JSONObject deviceInfoJson = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return deviceInfoJson.toJSONString();
        }

        mContext = context;
        deviceInfoJson.put("new_device_id", getNewDeviceId());
        deviceInfoJson.put("device_id", getDeviceId());
        deviceInfoJson.put("device_name", getDeviceName());
        deviceInfoJson.put("device_cookie", getDeviceCookie());
        deviceInfoJson.put("os", getOs());
        deviceInfoJson.put("package_name", getPackageName());
        deviceInfoJson.put("version", getVersion());
        deviceInfoJson.put("model", getModel());
        deviceInfoJson.put("factory", getFactory());
        deviceInfoJson.put("resolution", getResolution());
        deviceInfoJson.put("total_disk_size", getTotalRomSize());
        deviceInfoJson.put("total_mem_size", getTotalMemSize());
        deviceInfoJson.put("phone_number", getPhone());
        deviceInfoJson.put("jailbreak", getRoot());
        deviceInfoJson.put("idfv", getCpsid());

        deviceInfoJson.put("net_type", getNetType());
        deviceInfoJson.put("net_operator", getNetOperator());
        deviceInfoJson.put("language", getLanguage());
        deviceInfoJson.put("is_notify", getIsNotify());
        deviceInfoJson.put("is_vpn", getIsVpn());
        deviceInfoJson.put("battery_remain", getBatteryRemain());
        deviceInfoJson.put("available_disk_size", getAvailableRomSize());
        deviceInfoJson.put("available_mem_size", getAvailableMemSize());

        return deviceInfoJson.toJSONString();
    }

    /**
     * Adds to the base fields a Unix timestamp in whole seconds (12345678 ms gives "12345"),
     * copies of language and version under new keys, several fields fixed to "", and a fixed tag.
     */
    public String toJson2(Context context) {
        com.elvano.android.framework.json.JSONObject deviceInfoJson = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return deviceInfoJson.toJSONString();
        }

        mContext = context;
        deviceInfoJson.put("new_device_id", getNewDeviceId());
        deviceInfoJson.put("device_id", getDeviceId());
        deviceInfoJson.put("device_name", getDeviceName());
        deviceInfoJson.put("device_cookie", getDeviceCookie());
        deviceInfoJson.put("os", getOs());
        deviceInfoJson.put("package_name", getPackageName());
        deviceInfoJson.put("version", getVersion());
        deviceInfoJson.put("model", getModel());
        deviceInfoJson.put("factory", getFactory());
        deviceInfoJson.put("resolution", getResolution());
        deviceInfoJson.put("total_disk_size", getTotalRomSize());
        deviceInfoJson.put("total_mem_size", getTotalMemSize());
        deviceInfoJson.put("phone_number", getPhone());
        deviceInfoJson.put("jailbreak", getRoot());
        deviceInfoJson.put("idfv", getCpsid());

        deviceInfoJson.put("net_type", getNetType());
        deviceInfoJson.put("net_operator", getNetOperator());
        deviceInfoJson.put("language", getLanguage());
        deviceInfoJson.put("is_notify", getIsNotify());
        deviceInfoJson.put("is_vpn", getIsVpn());
        deviceInfoJson.put("battery_remain", getBatteryRemain());
        deviceInfoJson.put("available_disk_size", getAvailableRomSize());
        deviceInfoJson.put("available_mem_size", getAvailableMemSize());

        deviceInfoJson.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        deviceInfoJson.put("country", "");
        deviceInfoJson.put("city", "");
        deviceInfoJson.put("language_device", getLanguage());
        deviceInfoJson.put("game_version", getVersion());
        deviceInfoJson.put("language_sys", "");
        deviceInfoJson.put("client_ip", "");
        deviceInfoJson.put("ad_id", "");
        deviceInfoJson.put("ad_agent", "");
        deviceInfoJson.put("ad_source", "");
        deviceInfoJson.put("tag", "collect_sdk_behavior_data");

        return deviceInfoJson.toJSONString();
    }

    /**
     * The ping result goes straight to the callback and is not stored in pingInfo, while ipInfo
     * and routings are stored. A later toJsonNetData therefore includes ping_info only if
     * getNetWorkConfig has also run. A null context returns without calling the callback.
     */
    public void getNewNetWorkConfig(Context context, String h5Host, OnNewNetConfigCallback onNetConfigCallback) {
        if (context == null) {
            return;
        }
        mContext = context;
        networkConfigExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String tempPingInfo = getPingInfo(h5Host);
                ipInfo = getIpInfo();
                routings = getRoutings();
                // These two calls only start callbacks; the config callback below can fire before
                // ipOut or signalLevel have been filled.
                getIPAndLocalDNS();
                getSignalLevel();
                if (onNetConfigCallback != null) {
                    onNetConfigCallback.onResult(tempPingInfo);
                }
            }
        });
    }

    /**
     * Stores all probe results in fields, including pingInfo, and then signals completion through
     * a callback with no argument. Call it and wait for that callback before toJsonNetData to get
     * fresh network data.
     */
    public void getNetWorkConfig(Context context, String h5Host, OnNetConfigCallback onNetConfigCallback) {
        if (context == null) {
            return;
        }
        mContext = context;
        networkConfigExecutor.execute(new Runnable() {
            @Override
            public void run() {
                pingInfo = getPingInfo(h5Host);
                ipInfo = getIpInfo();
                routings = getRoutings();
                getIPAndLocalDNS();
                getSignalLevel();
                if (onNetConfigCallback != null) {
                    onNetConfigCallback.onResult();
                }
            }
        });
    }

    /**
     * Writes the base fields, then the network fields exactly as they stand, null included.
     * ping_info is left out when pingInfo is null or empty, for example when getPingInfo hit a
     * JSON error or no getNetWorkConfig has finished.
     */
    public String toJsonNetData(Context context) {
        com.elvano.android.framework.json.JSONObject deviceInfoJson = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return deviceInfoJson.toJSONString();
        }

        mContext = context;
        deviceInfoJson.put("new_device_id", getNewDeviceId());
        deviceInfoJson.put("device_id", getDeviceId());
        deviceInfoJson.put("device_name", getDeviceName());
        deviceInfoJson.put("device_cookie", getDeviceCookie());
        deviceInfoJson.put("os", getOs());
        deviceInfoJson.put("package_name", getPackageName());
        deviceInfoJson.put("version", getVersion());
        deviceInfoJson.put("model", getModel());
        deviceInfoJson.put("factory", getFactory());
        deviceInfoJson.put("resolution", getResolution());
        deviceInfoJson.put("total_disk_size", getTotalRomSize());
        deviceInfoJson.put("total_mem_size", getTotalMemSize());
        deviceInfoJson.put("phone_number", getPhone());
        deviceInfoJson.put("jailbreak", getRoot());
        deviceInfoJson.put("idfv", getCpsid());

        deviceInfoJson.put("net_type", getNetType());
        deviceInfoJson.put("net_operator", getNetOperator());
        deviceInfoJson.put("language", getLanguage());
        deviceInfoJson.put("is_notify", getIsNotify());
        deviceInfoJson.put("is_vpn", getIsVpn());
        deviceInfoJson.put("battery_remain", getBatteryRemain());
        deviceInfoJson.put("available_disk_size", getAvailableRomSize());
        deviceInfoJson.put("available_mem_size", getAvailableMemSize());

        deviceInfoJson.put("tag", "collect_sdk_network_info");
        deviceInfoJson.put("signal_level", signalLevel);
        deviceInfoJson.put("ip_out", ipOut);
        deviceInfoJson.put("routings", routings);
        deviceInfoJson.put("ip_info", ipInfo);
        if (pingInfo != null && !pingInfo.isEmpty()) {
            deviceInfoJson.put("ping_info", pingInfo);
        }

        return deviceInfoJson.toJSONString();
    }

    /**
     * Receives one signal reading as a string; used for both signalLevel and netDbm.
     */
    public interface DbmCallback {
        void onNetDbm(String dbm);
    }
}

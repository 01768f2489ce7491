/*
 * Builds and caches app and device details for reporting: the channel id from the yz_cps asset, a
 * collection JSON and a device JSON. Each value lives in a static field that is filled on the
 * first call with a non-null Context and then returned unchanged. The no-argument overloads take
 * their Context from BCoreModuleManager's current activity. readFileToString stands apart and
 * reads any asset into one string.
 */
package com.elvano.bcore.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.config.ConfigVersion;
import com.mellerel.framework.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * YZ接入所有App内的自定义配置相关，全部用此类处理,例如cps
 * 
 */
public class AppUtils {
    /**
     * Starts empty so that the first call reads the asset. Once it holds a non-empty value,
     * including the fallback "0", it is never read again.
     */
    private static String mChannelId = "";
    private static String mCollectionInfo;
    private static String mDeviceInfo;

    public static String getChannelId() {
        return getChannelId(BCoreModuleManager.getInstance().getActivity());
    }

    public static String getChannelId(Context context) {
        BCoreLog.d("getChannelId start");
        // With a null context and nothing cached, the empty initial value is returned.
        if (TextUtils.isEmpty(mChannelId) && context != null) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open("yz_cps"));
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                // Only the first line is used: a file holding "42\nxyz" yields "42". A blank first
                // line or a missing file both become "0".
                mChannelId = bufReader.readLine();
                if (TextUtils.isEmpty(mChannelId)) {
                    mChannelId = "0";
                }
                bufReader.close();
                inputStreamReader.close();
            } catch (Exception e) {
                mChannelId = "0";
            }
            BCoreLog.v(mChannelId);
            BCoreLog.d("getChannelId end: " + mChannelId);
        }
        return mChannelId;
    }

    /**
     * 获取设备收集信息
     * 
     * @return
     */
    public static String getCollectingData() {
        return getCollectingData(BCoreModuleManager.getInstance().getActivity());
    }

    public static String getCollectingData(Context context) {
        BCoreLog.d("getCollectingData start");
        // A null context before the first build returns null, since mCollectionInfo starts null.
        if (TextUtils.isEmpty(mCollectionInfo) && context != null) {
            JSONObject json = new JSONObject();
            json.put("idfa", DeviceUtil.getDeviceIDIMEI(context));
            // The idfv field carries the channel id, so this call also fills mChannelId if it is
            // still empty.
            json.put("idfv", getChannelId(context));
            json.put("device_name", DeviceUtil.getDivaceName());
            json.put("device_type", DeviceUtil.getMODEL());
            json.put("os_version", DeviceUtil.getSDKVer());
            json.put("bundle_id", context.getPackageName());
            json.put("operator", DeviceUtil.getProvidersName(context));
            json.put("language", DeviceUtil.getLanguage());
            json.put("network", DeviceUtil.getNetWork(context));
            mCollectionInfo = json.toJSONString();
            BCoreLog.v(mCollectionInfo);
            BCoreLog.d("getCollectingData end");
        }
        return mCollectionInfo;
    }

    public static String getDeviceData() {
        return getDeviceData(BCoreModuleManager.getInstance().getActivity());
    }

    public static String getDeviceData(Context context) {
        BCoreLog.d("getDeviceData start");
        // Built once like the collection data. Version fields are read at that moment, so later
        // changes to them are not reflected.
        if (TextUtils.isEmpty(mDeviceInfo) && context != null) {
            JSONObject param = new JSONObject();
            param.put("device_id", DeviceUtil.getDeviceID(context));// 设备ID
            param.put("sdk_version", BCoreModuleManager.getInstance().getSdkVersion());// sdk版本号
            param.put("login_version", ConfigVersion.getInstance().getThirdLoginVersion());// 登录sdk版本号
            param.put("pay_version", ConfigVersion.getInstance().getThirdPayVersion());// 支付sdk版本号
            param.put("plugin_version", ConfigVersion.getInstance().getPluginVersion());// 其他sdk版本号
            param.put("framework_version", ConfigVersion.getInstance().getFrameVersion());// Framework_version
            param.put("mobile", DeviceUtil.getPhoneNumber(context));// 用户手机号
            param.put("os", "android");// 操作系统
            param.put("osversion", Build.VERSION.RELEASE);// 操作版本号
            param.put("screen_resolution", DeviceUtil.getDisplayMetrics(context));// 分辨率
            param.put("network", DeviceUtil.getNetWork(context));// 网络
            param.put("network_operators", DeviceUtil.getProvidersName(context));// 网络运营商
            param.put("phone_model", DeviceUtil.getMODEL());// 手机型号

            mDeviceInfo = param.toString();
            BCoreLog.v(mDeviceInfo);
            BCoreLog.d("getDeviceData end");
        }
        return mDeviceInfo;
    }

    /**
     * Reads an asset as UTF-8 and joins its lines with no separator, so "a\nb" returns "ab". On
     * any exception it logs and returns whatever was read so far, so the result is never null.
     */
    public static String readFileToString(Context context, String fileName) {
        BCoreLog.d("read file start");
        BCoreLog.v(fileName);
        StringBuffer sb = new StringBuffer();
        String temp = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            temp = br.readLine();
            sb.append(null == temp ? "" : temp);
            // Reading continues while the reader reports more input ready, and a null line is
            // appended as empty.
            while (br.ready()) {
                temp = br.readLine();
                if (null == temp) {
                    temp = "";
                }
                sb.append(temp);
            }
            br.close();

            is.close();
        } catch (IOException e) {
            BCoreLog.w("read config " + fileName + " IOException");
        } catch (Exception e) {
            BCoreLog.w("read config " + fileName + " Exception: " + e.getMessage());
        }
        BCoreLog.d("read file result: " + sb.toString());
        return sb.toString();
    }
}

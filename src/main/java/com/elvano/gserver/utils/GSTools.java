/*
 * Helpers for the request layer, all static and holding no state of their own. completeRequest
 * stamps role requests with appId, a timestamp in seconds and an MD5 sign over the body fields.
 * completeRoles turns a role list into Base64 JSON for upload, getDeviceId builds an
 * underscore-joined device string, and two methods read and write a stored update time.
 */
package com.elvano.gserver.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.gserver.GSConfig;
import com.elvano.gserver.entity.GSDBRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

public class GSTools {
    private static String base64(String s) {
        String encoded;
        // Flag 0 is Base64.DEFAULT, which wraps lines, so newlines are removed below. The bytes
        // come from the platform default charset.
        encoded = Base64.encodeToString(s.getBytes(), 0);
        encoded = encoded.replace("\n", "");
        encoded = encoded.replace(" ", "");
        return encoded;
    }

    public static void completeRequest(RequestParams requestParams) {
        if (requestParams != null) {
            requestParams.addBodyParameter("appId", GSConfig.getInstance().getAppId());
            // Whole seconds since the epoch. Integer division drops the milliseconds, so 12345678
            // ms becomes 12345.
            requestParams.addBodyParameter("ts", String.valueOf(System.currentTimeMillis() / 1000));
            // Added last so that appId, ts and every field the caller added before this call are
            // covered by the sign.
            requestParams.addBodyParameter("sign", getSign(requestParams, GSConfig.getInstance().getAppKey()));
            requestParams.addHeader("Accept-Encoding", "gzip");
        }
    }

    public static String completeRoles(List<GSDBRole> roles) {
        String s = null;
        // A null or empty list yields null rather than an encoded empty array.
        if (roles != null && roles.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < roles.size(); i++) {
                array.put(GSConvert.data2Obj(roles.get(i)));
            }

            s = base64(array.toString());
        }
        return s;
    }

    /**
     * 序列工具
     *
     * @return 序列：String = (imei)_(androidId)_(device)
     */
    public static String getDeviceId(Context context) {
        String imei, androidId, device;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer imeiAndroidIdDevice = new StringBuffer();
        // Without a telephony service, every part falls back to 0.
        if (telephonyManager == null) {
            imeiAndroidIdDevice.append("0_0_0");
        } else {
            //imei
            try {
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                imei = "0";
                Log.w("Tools", "获取imei失败，可能是权限问题");
            } catch (Exception e) {
                imei = "0";
                e.printStackTrace();
            }
            // A null or empty imei, or one that threw while being read, is written as 0.
            imeiAndroidIdDevice.append(TextUtils.isEmpty(imei) ? "0" : imei);
            imeiAndroidIdDevice.append("_");
            //androidid

            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            imeiAndroidIdDevice.append(TextUtils.isEmpty(androidId) ? "0" : androidId);
            imeiAndroidIdDevice.append("_");
            //device
            device = "0";
            imeiAndroidIdDevice.append(device);
        }
        return imeiAndroidIdDevice.toString();
    }

    /**
     * Each body field with a non-empty name becomes a string &name=value, and these strings are
     * sorted and joined before hashing. For example, b=2 and a=1 give &a=1&b=2, and then a=1&b=2
     * followed by the key goes to MD5.
     */
    private static String getSign(RequestParams requestParams, String appKey) {
        String sign;
        List bodyParams = requestParams.getBodyParams();
        if (bodyParams != null && bodyParams.size() > 0) {
            ArrayList pairs = new ArrayList();
            for (int i = 0; i < bodyParams.size(); i++) {
                String name = ((NameValuePair) bodyParams.get(i)).getName();
                String value = ((NameValuePair) bodyParams.get(i)).getValue();
                if (!TextUtils.isEmpty(name)) {
                    pairs.add((new StringBuilder("&")).append(name).append("=").append(value).toString());
                }
            }
            // Sorts whole &name=value strings, so = ranks before letters and a field named a comes
            // before one named ab.
            Collections.sort(pairs);
            StringBuffer buffer = new StringBuffer();
            String item;
            for (Iterator iterator = pairs.iterator(); iterator.hasNext(); buffer.append(item))
                item = (String) iterator.next();

            // drop the leading '&' and append the key before hashing
            sign = CryptUtils.getMD5((new StringBuilder()).append(buffer.substring(1)).append(appKey).toString());
        } else {
            sign = "";
        }
        return sign;
    }

    public static long getUpdateTime(Context context) {
        // Reads up_time from the private preferences file gsdkv2_t, or returns 0 if nothing was
        // saved.
        return context.getSharedPreferences("gsdkv2_t", 0).getLong("up_time", 0);
    }

    public static boolean saveUpdateTime(Context context, long time) {
        // commit writes synchronously and returns whether the value was stored.
        return context.getSharedPreferences("gsdkv2_t", 0).edit().putLong("up_time", time).commit();
    }
}

/*
 * Gives the host app a set of utilities, each a public method that takes a parameter map: toasts
 * and button dialogs, clipboard copy, app and device identifiers, locale strings, manifest
 * meta-data, a small JSON key-value file store, a client IP lookup over HTTP, and screen
 * brightness. Most methods reach the host Activity and the module listener through the ToolsModule
 * singleton, so that module must already hold an Activity when they run. Results come back either
 * as return values or, for dialog clicks and the IP lookup, later as JSON strings passed to the
 * listener's onModule under the event "tools". saveData and getData share one file,
 * bcore/data.cache, which sits under external storage or else the Activity's cache dir.
 */
package com.elvano.bcore.module.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.AppUtils;
import com.mellerel.framework.util.DeviceUtil;
import com.elvano.bcore.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

/**
 * 工具类
 * 
 */
public class ToolsHandler {

    /**
     * 单例模式(线程安全)
     */
    private static class InstanceImpl {

        /**
         * Built when the holder class is first touched, so JVM class initialization creates
         * exactly one handler lazily without explicit locking.
         */
        final static ToolsHandler mInstance = new ToolsHandler();
    }

    /**
     * 获取实例
     * 
     * @return 返回本实例
     */
    public final static ToolsHandler getInstance() {
        // The first call loads InstanceImpl and creates the shared handler; later calls return
        // that same object.
        return InstanceImpl.mInstance;
    }

    /**
     * 默认构造
     * 
     */
    ToolsHandler() {
    }

    /**
     * 弹出提示框 event: tools, process: alert,
     * params: [tools_title, tools_content, tools_button] return: boolean
     * 
     * @param params
     * @return 返回是否弹出提示框成功
     */
    public boolean alert(Map<String, Object> params) {
        BCoreLog.d("alert");
        // A null map is only logged, and control falls through to return false.
        if (params == null) {
            BCoreLog.w("alert params map is null, failed, please setting this value");
        } else {
            final String title = StringUtil.toString(params
                    .get("tools_title"));
            final String content = StringUtil.toString(params
                    .get("tools_content"));
            String button = StringUtil.toString(params
                    .get("tools_button"));
            // An empty tools_button selects a toast and any button text selects a ToolsDialog. For
            // a toast, at least one of title or content must be non-empty, or false is returned.
            if (TextUtils.isEmpty(button)) {
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    BCoreLog.w("alert BCoreConst.tools.KEY_TOOLS_CONTENT is empty, failed, please setting this value");
                } else {
                    // The toast is posted to the UI thread, so true is returned before it appears.
                    // With both parts set the text is joined, e.g. title "Hint" and content
                    // "Saved" show "Hint: Saved"; otherwise whichever one is non-empty is shown
                    // alone.
                    ToolsModule.getInstance().getActivity()
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                                        Toast.makeText(ToolsModule.getInstance().getActivity(),
                                                title + ": " + content,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (!TextUtils.isEmpty(title)) {
                                        Toast.makeText(ToolsModule.getInstance().getActivity(),
                                                title,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (!TextUtils.isEmpty(content)) {
                                        Toast.makeText(ToolsModule.getInstance().getActivity(),
                                                content,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    return true;
                }
            } else {
                // Labels are separated by a pipe, which split treats as a regex, hence the escape;
                // "OK|Cancel" gives two buttons, and a trailing empty label, as in "OK|", is
                // dropped by split.
                String[] buttons = button.split("\\|");
                final ToolsDialog dialog = new ToolsDialog(ToolsModule
                        .getInstance().getActivity());

                // An empty title or content is simply not set, so the dialog keeps whatever it
                // shows by default.
                if(!TextUtils.isEmpty(title))
                    dialog.setTitle(title);
                if(!TextUtils.isEmpty(content))
                    dialog.setContent(content);

                // Each click sends the pressed button's label as data in a code 1 JSON to the
                // listener under process "alert"; if no listener is set the click is not reported.
                dialog.setButtonEvent(new ToolsDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Button button) {
                        if (ToolsModule.getInstance().getModuleListener() != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 1);
                            jsonObject.put("msg", "success");
                            jsonObject.put("data", button.getText().toString());
                            ToolsModule
                                    .getInstance()
                                    .getModuleListener()
                                    .onModule("tools", "alert",
                                            jsonObject.toJSONString());
                        }
                    }
                }, buttons);
                ToolsModule.getInstance().getActivity()
                        .runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.show();
                            }
                        });

                // True only means the dialog was queued to show; the user's choice arrives later
                // through the listener.
                return true;
            }
        }
        return false;
    }

    /**
     * 拷贝到剪贴板 event: tools, process: copyToClipboard, params:
     * [value] return: boolean
     * 
     * @param params
     * @return 返回是否拷贝成功
     */
    public boolean copyToClipboard(final Map<String, Object> params) {
        BCoreLog.d("copyToClipboard");
        // A missing value key gives false. Otherwise the value's toString is copied as unlabeled
        // plain text on the UI thread, and true is returned before the copy runs.
        if (params == null || params.get("value") == null) {
            BCoreLog.w("copyToClipboard BCoreConst.tools.KEY_VALUE is empty, please setting this value");
        } else {
            ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    //复制文本
                    ClipboardManager clipboard = (ClipboardManager) ToolsModule.getInstance().getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, params.get("value").toString());
                    clipboard.setPrimaryClip(clip);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 获取AppName
     * event: tools, process: getAppName, params: null return: String
     * 
     * @param params
     * @return 返回AppName
     */
    public String getAppName(Map<String, Object> params) {
        BCoreLog.d("getAppName");
        // Stays null if the package lookup throws, so callers must handle a null name.
        String appName = null;
        try {
            Activity activity = ToolsModule.getInstance().getActivity();
            PackageManager pManager = activity.getPackageManager();
            appName = pManager
                    .getPackageInfo(activity.getPackageName(), 0).applicationInfo
                    .loadLabel(activity.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取IP信息 event: tools, process: getClientIPInfo, params: null
     * 结果通过模块回调返回
     * 
     * @param params
     */
    public void getClientIPInfo(Map<String, Object> params) {
        BCoreLog.d("getClientIPInfo");

        // 获取参数
        String imei = DeviceUtil.getDeviceID(ToolsModule.getInstance().getActivity());
        String configid = ConfigHandler.getInstance().getConfigInfo(
                "osdk_conf_id", "");
        String solutionkey = ConfigHandler.getInstance().getConfigInfo(
                "solution_key", "");
        // The host is chosen by BCoreUrls' foreign flag from two encoded strings; only the path is
        // fixed.
        String url = "https://"
                + (BCoreUrls.getInstance().isForeign() ? com.mellerel.framework.util.StringUtil
                        .deBase64fromString("c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t") : com.mellerel.framework.util.StringUtil
                        .deBase64fromString("c3VwZXJzZGstZHUuc3VwZXJzZGsuY24="))
                + "/Api/Api/GetClientIpInfo";
        // The signature is the MD5 of config id, device id and solution key joined in that order,
        // so changing the order or any field changes the sign sent.
        String sign = com.mellerel.framework.util.StringUtil.MD5(configid + imei + solutionkey);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("device_id", imei);
        requestParams.addBodyParameter("config_id", configid);
        requestParams.addBodyParameter("sign", sign);

        // 开始请求
        BCoreLog.v("url=" + url + requestParams);
        // The request is sent with the three body fields above, and every result path ends in
        // onModule with process "getClientIPInfo".
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException ex, String message) {
                        super.onFailure(ex, message);
                        BCoreLog.w("getClientIPInfo failed: " + message);
                        BCoreLog.v(Log.getStackTraceString(ex));
                        JSONObject resultJson = new JSONObject();
                        // A failure reports BCoreCode.TOOLS_IPINFO_FAILURE with the exception's
                        // text as msg.
                        resultJson.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
                        resultJson.put("msg", ex.toString());
                        ToolsModule.getInstance().getModuleListener()
                                .onModule("tools", "getClientIPInfo",
                                        resultJson.toJSONString());
                    }

                    @Override
                    public void onSuccess(String resultData) {
                        BCoreLog.d(resultData);
                        // These defaults survive if parsing throws JSONException, so a malformed
                        // reply is reported as code -1 with the raw text in msg.
                        int status = -1;
                        String msg = "访问服务器失败，json解析出错: " + resultData;
                        try {
                            JSONObject json = JsonUtils.parseObject(resultData);
                            status = json.getIntValue("status");
                            msg = json.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject resultJson = new JSONObject();
                        // Only server status 1 counts as success; then the whole raw reply string,
                        // not a parsed object, goes out as data, e.g. {"status":1,...} gives code
                        // 1, msg "success". Any other status is passed through as the code
                        // together with the server's msg.
                        if (status == 1) {
                            resultJson.put("code", 1);
                            resultJson.put("msg", "success");
                            resultJson.put("data", resultData);
                        } else {
                            resultJson.put("code", status);
                            resultJson.put("msg", msg);
                        }
                        ToolsModule
                                .getInstance()
                                .getModuleListener()
                                .onModule(
                                        "tools",
                                        "getClientIPInfo",
                                        resultJson.toJSONString());
                    }

                });
    }

    /**
     * 获取收集数据 event: tools, process:
     * getCollectionData, params: null return: String
     * 
     * @param params
     * @return 返回CollectionData
     */
    public String getCollectionData(Map<String, Object> params) {
        BCoreLog.d("getCollectionData");
        return AppUtils.getCollectingData();
    }

    /**
     * 获取Country event: tools, process: getCountry, params: null
     * return: String
     * 
     * @param params
     * @return 返回Country
     */
    public String getCountry(Map<String, Object> params) {
        BCoreLog.d("getCountry");
        // Returns the default locale's country code, which may be an empty string when the locale
        // has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取存储数据 event: tools, process: getData, params: [key] return: String
     * 
     * @param params
     * @return 返回存储的值
     */
    public String getData(Map<String, Object> params) {
        BCoreLog.d("getData");
        // Returns null when the key param is missing, the directory or file does not exist,
        // reading fails, or the key is not stored.
        if (params != null && params.get("key") != null) {
            // 打开文件
            File envirFile = Environment.getExternalStorageDirectory();
            // Same directory choice as saveData: the external storage root, or the Activity's
            // cache dir if that root is null or missing, so both methods reach the same file.
            if (null == envirFile || !envirFile.exists()) {
                envirFile = ToolsModule.getInstance().getActivity().getCacheDir();
            }
            if (null != envirFile) {
                if (envirFile.exists()) {
                    File resultFile = new File(envirFile + "/bcore");
                    // Unlike saveData, nothing is created here; a missing bcore dir or data.cache
                    // just yields null.
                    if (resultFile.exists()) {
                        resultFile = new File(resultFile + "/data.cache");
                        if (resultFile.exists()) {

                            String key = params.get("key").toString();

                            FileInputStream fis = null;
                            try {
                                // 读文件
                                fis = new FileInputStream(
                                        resultFile);
                                InputStreamReader reader = new InputStreamReader(fis);
                                // Reads the whole file in 1024-char chunks with the platform
                                // default charset, which matches the default-charset getBytes used
                                // when saveData writes.
                                char[] buffer = new char[1024];
                                int byteCount = 0;
                                StringBuffer strBuffer = new StringBuffer();
                                while ((byteCount = reader.read(buffer)) != -1) {
                                    strBuffer.append(buffer,
                                            0, byteCount);
                                }
                                fis.close();
                                // 解析json
                                JSONObject jsonObject = null;
                                // An empty file is treated as an empty object, so any key lookup
                                // finds nothing.
                                if (TextUtils.isEmpty(strBuffer.toString())) {
                                    jsonObject = new JSONObject();
                                } else {
                                    jsonObject = JsonUtils.parseObject(strBuffer
                                            .toString());
                                }
                                // The file holds one flat JSON object; saveData stores every value
                                // as a string, so the stored text comes back as written.
                                String value = jsonObject.getString(key);
                                return value;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Closing again in finally also covers an exception thrown before
                                // the close in the try block.
                                if (fis != null) {
                                    try {
                                        fis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取DeviceId
     * event: tools, process: getDeviceId, params: null return: String
     * 
     * @param params
     * @return 返回DeviceId
     */
    public String getDeviceId(Map<String, Object> params) {
        BCoreLog.d("getDeviceId");
        return DeviceUtil.getDeviceID(ToolsModule.getInstance().getActivity());
    }

    /**
     * Passes the host Activity to DeviceUtil and ignores params.
     */
    public String getIMSIValue(Map<String, Object> params) {
        BCoreLog.d("getIMSIValue");
        return DeviceUtil.getIMSIValue(ToolsModule.getInstance().getActivity());
    }

    /**
     * 获取语言 event: tools, process: getLanguage, params: null return:
     * String
     * 
     * @param params
     * @return 返回语言
     */
    public String getLanguage(Map<String, Object> params) {
        // On API 21 and above, a default locale whose display name contains 中文 returns its full
        // language tag, e.g. zh-Hans-CN; any other locale gives lowercase language, a dash and
        // uppercase country, e.g. en-US.
        String language = "";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 中文需要使用标签：zh-Hant-TW，zh-Hans-CN
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("中文")) {
                BCoreLog.d("有中文返回 Locale.getDefault().toLanguageTag() = " + Locale.getDefault().toLanguageTag());
                language = Locale.getDefault().toLanguageTag();
            } else {
                BCoreLog.d("无中文返回 = " + Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toUpperCase());
                // An empty country still adds the dash, e.g. language "en" with no country gives
                // "en-".
                language = Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toUpperCase();
            }
        } else {
            // 5.0以下不支持toLanguageTag，根据显示名称拼接
            language = Locale.getDefault().getLanguage();
            String locale = "";
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("中文")) {
                // A Chinese display name containing 中国 is taken as simplified (Hans); any other
                // Chinese name is taken as traditional (Hant).
                if (Locale.getDefault().getDisplayName().contains("中国")) {
                    locale = "-Hans";
                } else {
                    locale = "-Hant";
                }
            }
            // Explicit 简体中文 or 繁體中文 in the name overrides the guess above, and the later check
            // wins if both appear.
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("简体中文")) {
                locale = "-Hans";
            }
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("繁體中文")) {
                locale = "-Hant";
            }
            // Assembled as language, optional script, then country, e.g. zh + -Hans + -CN gives
            // zh-Hans-CN, and en with US gives en-US.
            if (!TextUtils.isEmpty(locale)) {
                language = language + locale + "-" + Locale.getDefault().getCountry().toUpperCase();
            } else {
                language = language + "-" + Locale.getDefault().getCountry().toUpperCase();
            }
            BCoreLog.d("5.0以下返回 = " + language);
        }
        return language;
    }

    /**
     * 获取meta-data值 event: tools, process: getMetaData, params: [key]
     * return: String
     * 
     * @param params
     * @return 返回meta-data值
     */
    public String getMetaData(Map<String, Object> params) {
        BCoreLog.d("getMetaData");
        // Returns null when the key param is missing, the app has no meta-data bundle, or the
        // package lookup fails.
        if (params == null || params.get("key") == null) {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY is empty, failed, please setting this value");
        } else {
            ApplicationInfo appinfo;
            try {
                appinfo = ToolsModule
                        .getInstance()
                        .getActivity()
                        .getPackageManager()
                        .getApplicationInfo(
                                ToolsModule.getInstance().getActivity()
                                        .getPackageName(),
                                PackageManager.GET_META_DATA);
                if (null != appinfo && null != appinfo.metaData) {
                    // Bundle.get can return any type; StringUtil.toString turns it into the
                    // returned string, and an absent key is looked up like any other.
                    String value = StringUtil.toString(appinfo.metaData.get(params
                            .get("key").toString()));
                    return value;
                }
            } catch (PackageManager.NameNotFoundException e) {
                BCoreLog.w("meta-data no this key");
            }
        }
        return null;
    }

    /**
     * 获取新DeviceId
     * event: tools, process: getNewDeviceId, params: null return: String
     * 
     * @param params
     * @return 返回新DeviceId
     */
    public String getNewDeviceId(Map<String, Object> params) {
        BCoreLog.d("getNewDeviceId");
        return DeviceUtil.getDeviceIDNew(ToolsModule.getInstance().getActivity());
    }

    /**
     * 获取PackageName event: tools, process: getPackageName, params: null
     * return: String
     * 
     * @param params
     * @return 返回PackageName
     */
    public String getPackageName(Map<String, Object> params) {
        BCoreLog.d("getPackageName");
        return ToolsModule.getInstance().getActivity().getPackageName();
    }

    /**
     * 获取VersionCode event: tools, process: getVersionCode, params:
     * null return: int
     * 
     * @param params
     * @return 返回VersionCode
     */
    public int getVersionCode(Map<String, Object> params) {
        BCoreLog.d("getVersionCode");
        // Stays 0 if the package lookup throws, so 0 means "unknown" to callers.
        int versioncode = 0;
        try {
            versioncode = ToolsModule
                    .getInstance()
                    .getActivity()
                    .getPackageManager()
                    .getPackageInfo(
                            ToolsModule.getInstance().getActivity().getPackageName(),
                            0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * 获取VersionName event: tools, process: getVersionName, params:
     * null return: String
     * 
     * @param params
     * @return 返回VersionName
     */
    public String getVersionName(Map<String, Object> params) {
        BCoreLog.d("getVersionName");
        // Stays null if the package lookup throws.
        String versionname = null;
        try {
            versionname = ToolsModule
                    .getInstance()
                    .getActivity()
                    .getPackageManager()
                    .getPackageInfo(
                            ToolsModule.getInstance().getActivity().getPackageName(),
                            0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionname;
    }

    /**
     * 获取YouzuId event: tools, process: getElvanoId,
     * params: null return: String
     * 
     * @param params
     * @return 返回YouzuId, 没有时返回"0"
     */
    public String getElvanoId(Map<String, Object> params) {
        // Mode 0 is MODE_PRIVATE. The default "0" is returned when no id has been stored, so
        // callers see "0" rather than null.
        SharedPreferences sharedPreferences = ToolsModule.getInstance().getActivity()
                .getSharedPreferences("yzid_sp_name", 0);
        String youzuid = sharedPreferences.getString("elvano_id", "0");
        return youzuid;
    }

    /**
     * 保存数据 event: tools, process: saveData, params: [key, value]
     * return: boolean
     * 
     * @param params
     * @return 是否保存成功
     */
    public boolean saveData(Map<String, Object> params) {
        BCoreLog.d("saveData");
        // Both key and value must be non-null; true is returned only after the whole store has
        // been rewritten.
        if (params == null || params.get("key") == null
                || params.get("value") == null) {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY and KEY_VALUE is empty, failed, please setting this value");
        } else {
            File envirFile = Environment.getExternalStorageDirectory();
            BCoreLog.d("envirfile: " + envirFile);
            if (null == envirFile || !envirFile.exists()) {
                envirFile = ToolsModule.getInstance().getActivity().getCacheDir();
            }
            if (null != envirFile) {
                if (envirFile.exists()) {
                    File dir = new File(envirFile + "/bcore");
                    if (!dir.exists()) {
                        // If the directory cannot be made, createNewFile below throws and the
                        // method returns false.
                        dir.mkdirs();
                    }
                    File resultFile = new File(dir + "/data.cache");
                    BCoreLog.d("resultfile: " + resultFile);
                    if (!resultFile.exists()) {
                        try {
                            resultFile.createNewFile();
                        } catch (IOException e1) {
                            BCoreLog.w("saveData failed, May be have no permission: WRITE_EXTERNAL_STORAGE");
                            return false;
                        }
                    }

                    // Both are stored through toString, so a number 5 is kept as "5" and getData
                    // later returns "5".
                    String key = params.get("key").toString();
                    String value = params.get("value").toString();

                    FileInputStream fis = null;
                    FileOutputStream fos = null;
                    // A read-modify-write of the whole file: all entries are read, one key is
                    // added or replaced, then the full object is written back.
                    try {
                        // 读文件
                        fis = new FileInputStream(
                                resultFile);
                        InputStreamReader reader = new InputStreamReader(fis);
                        char[] buffer = new char[1024];
                        int byteCount = 0;
                        StringBuffer strBuffer = new StringBuffer();
                        while ((byteCount = reader.read(buffer)) != -1) {
                            strBuffer.append(buffer, 0, byteCount);
                        }
                        fis.close();
                        // 解析json并保存
                        JSONObject jsonObject = null;
                        // An empty or newly created file starts from an empty object.
                        if (TextUtils.isEmpty(strBuffer.toString())) {
                            jsonObject = new JSONObject();
                        } else {
                            jsonObject = JsonUtils.parseObject(strBuffer
                                    .toString());
                        }
                        // Putting an existing key replaces its old value, so each key holds only
                        // the latest string.
                        jsonObject.put(key, value);

                        // Opening FileOutputStream truncates the file, so the write below fully
                        // replaces the old contents.
                        fos = new FileOutputStream(
                                resultFile);
                        fos.write(jsonObject.toJSONString().getBytes());
                        fos.flush();
                        fos.close();

                        return true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed again in finally so that an exception partway
                        // through still releases them.
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 设置屏幕亮度 event: tools, process: setScreenLight, params: [value]
     * return: boolean
     * 
     * @param params
     * @return 是否设置成功
     */
    public boolean setScreenLight(Map<String, Object> params) {
        BCoreLog.d("setScreenLight");
        // Returns false when value is missing, the value cannot be parsed, or a later step throws.
        if (params == null || params.get("value") == null) {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY_VALUE is empty, failed, please setting this value");
        } else {
            ContentResolver cr = ToolsModule.getInstance().getActivity().getContentResolver();
            try {
                // Automatic brightness would override a manual level, so the mode is switched to
                // manual first. A SecurityException from missing write-settings permission is only
                // logged, and the window change below still goes ahead.
                int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            try {
                // The value is parsed as a float and clamped to 0..1, e.g. 1.7 becomes 1.0 and
                // -0.2 becomes 0.0; text that cannot be parsed throws and leads to false.
                float brightness = Float.parseFloat(params.get("value").toString());
                if (brightness > 1.0f)
                    brightness = 1.0f;
                if (brightness < 0.0f)
                    brightness = 0.0f;
                // The field is changed on the current attributes, and setAttributes on the UI
                // thread applies it to the window.
                ToolsModule.getInstance().getActivity().getWindow().getAttributes().screenBrightness = brightness;
                ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Window window = ToolsModule.getInstance().getActivity().getWindow();
                        window.setAttributes(window.getAttributes());
                    }
                });

                Uri uri = Settings.System.getUriFor("screen_brightness");
                // The system setting uses a 0–255 scale, e.g. 0.5 becomes (int)127.5 = 127. If
                // this write throws, false is returned even though the window brightness was
                // already set.
                Settings.System.putInt(cr, "screen_brightness", (int) (255 * brightness));
                // Notifying observers of the brightness URI lets listeners on that setting see the
                // new value.
                cr.notifyChange(uri, null);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;

        }
        return false;
    }
}

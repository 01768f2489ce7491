package com.elvano.sdk.platform.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.platform.common.LoadingDialog;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.constants.IconPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Device and channel ids, the common request fields and their signs, and small UI helpers.
 */
public class DeviceUtils {

    private static LoadingDialog loadingDialog;

    /**
     * The channel (cps) id packed into the yz_cps asset; "0" when there is none.
     */
    public static String getCpsId(Context context) {
        return AssetReader.getChannelCode(context);
    }

    /**
     * The channel id from the manifest meta-data yz_cps, "" when it is not set.
     */
    public static String getBackupCpsId(Context context) {
        return getMetaData(context, "yz_cps", "");
    }

    /**
     * The TapTap app id from the manifest meta-data tapitk_appid, "0" when it is not set.
     */
    public static String getTapTapAppId(Context context) {
        return getMetaData(context, "tapitk_appid", "0");
    }

    private static String getMetaData(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * ANDROID_ID, or else an id made once and kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String deviceId = PreferenceUtils.getString3(context, "device_id", true);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.putString2(context, "device_id", deviceId, true);
        }
        return deviceId;
    }

    /**
     * A new id for one SMS code request; the code check later names it.
     */
    public static String getUuid(Context context) {
        return UUID.randomUUID().toString();
    }

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * MD5 of the package's first signing certificate, "" when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getPackageSignature(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                return CryptUtils.getMD5(signatures[0].toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The account icon for a user of the given login type: QQ or WeChat (type 11, by the name's
     * suffix), phone (type 10), else the platform logo.
     */
    public static String getIconPath(String user, int type) {
        if (type == 11) {
            return user != null && user.endsWith("wxuser") ? IconPaths.loginWxIcon : IconPaths.loginQqIcon;
        }
        return type == 10 ? IconPaths.phoneIcon : IconPaths.loginLogoIcon;
    }

    /**
     * What the user is told of a failed request or a failed save.
     */
    public static String getErrorMessage(Exception e) {
        return e instanceof HttpException ? "网络请求异常(" + ((HttpException) e).getExceptionCode() + ")" : "数据保存失败";
    }

    /**
     * A password may not hold a space, a double or a single quote.
     */
    public static boolean containsInvalidChars(String password) {
        return password.matches(".*[ \"'].*");
    }

    /**
     * 1 weak, 2 medium, 3 strong: how many of letters, digits and other characters it mixes.
     */
    public static int getPasswordStrength(String password) {
        int kinds = 0;
        for (String kind : new String[] { ".*[a-zA-Z].*", ".*[0-9].*", ".*[^a-zA-Z0-9].*" }) {
            kinds += password.matches(kind) ? 1 : 0;
        }
        return Math.max(kinds, 1);
    }

    /**
     * A mainland mobile number: 11 digits from 1.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isNumericOnly(String text) {
        return text.matches("\\d+");
    }

    /**
     * Lower-case letters and digits, a letter first.
     */
    public static boolean isValidAccount(String account) {
        return account.matches("[a-z][a-z0-9]*");
    }

    /**
     * An 18 character resident id whose last character is its GB 11643 check code.
     */
    public static boolean isValidIdCard(String card) {
        if (!card.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Forgets the SMS code send times, so that the next code screen sends a new code at once.
     */
    public static void clearSession(Context context) {
        SharedPreferences sp = context.getSharedPreferences("yz_sdk_important", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith("captcha_time")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Adds the game's app_id and the SDK version, then signs the request with the game's app key.
     */
    public static void addCommonParams(RequestParams params) {
        GameConfig config = ConfigManager.getInstance().getGameConfig();
        params.addBodyParameter("app_id", config.getAppId());
        params.addBodyParameter("sdk_version", ConfigManager.getInstance().getSdkVersion());
        signWithKey(params, config.getAppKey());
    }

    /**
     * MD5 of the body parameters sorted by name, joined as "k=v&k=v", with the key appended.
     */
    public static String signParams(RequestParams params, String key) {
        List<String[]> sorted = new ArrayList<String[]>(params.bodyParams);
        Collections.sort(sorted, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[0].compareTo(b[0]);
            }
        });
        StringBuilder text = new StringBuilder();
        for (String[] param : sorted) {
            text.append(text.length() > 0 ? "&" : "").append(param[0]).append('=').append(param[1]);
        }
        return CryptUtils.getMD5(text + key);
    }

    /**
     * Adds the sign made with the game's app key.
     */
    public static void signParams(RequestParams params) {
        signWithKey(params, ConfigManager.getInstance().getGameConfig().getAppKey());
    }

    /**
     * Adds the sign made with the given key (a session key).
     */
    public static void signWithKey(RequestParams params, String key) {
        params.addBodyParameter("sign", signParams(params, key));
    }

    /**
     * Shows a loading dialog over the activity until dismissLoading.
     */
    public static void showLoading(Activity activity, String message) {
        dismissLoading(activity);
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public static void dismissLoading(Activity activity) {
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Downloads the image and saves it under the public Pictures folder, then has the media
     * scanner add it to the album; false when it could not be fetched or written.
     */
    public static boolean saveImageToAlbum(Context context, String url) {
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, "yzsdk_" + System.currentTimeMillis() + ".jpg");
            if (bitmap == null || !(dir.isDirectory() || dir.mkdirs())) {
                return false;
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The largest bitmap side a canvas draws.
     */
    public static int getMaxBitmapSize(Context context) {
        Canvas canvas = new Canvas();
        return Math.min(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
    }
}

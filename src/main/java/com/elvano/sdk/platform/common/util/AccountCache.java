/*
 * Keeps account records in files under a fixed directory on external storage, where the account
 * file path holds no package name but the guest file path does. The account file holds a JSON
 * object that maps each username to a Base64 string of that account's JSON fields, and the whole
 * object is Base64-encoded again and written as one line. Every public method except getApkDir
 * first calls ensureStorageReady, then reads through readFile. After each successful write, the
 * file's lastModified time is saved in the important preferences, so hasFileChanged can tell
 * whether the file was touched since, and refreshFileTime marks the current state as seen.
 */
package com.elvano.sdk.platform.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储管理用户账号类
 */
public class AccountCache {
    /**
     * Path pieces that are joined onto the external storage root by getBaseDir. GUEST_FILE sits in
     * a dot-named folder per package, while ACCOUNT_DB_FILE sits directly in the base directory.
     */
    private static String CACHE_DIR = "/uuzu/cache/";
    private static String GUEST_FILE = "/.guest";
    private static String ACCOUNT_DB_FILE = "/.db_account";
    private static String APK_DIR = "/apk";
    /**
     * userName and password are the keys of the guest file, read by parseUser and
     * parseAccountBasic. The short keys below are used inside each account entry of the account
     * file by toJson and parseAccount.
     */
    private static final String USER_NAME_KEY = "userName";
    private static final String USER_PASSWORD_KEY = "password";
    private static final String PASSWORD_KEY = "pw";
    private static final String SESSION_ID_KEY = "sid";
    private static final String SESSION_KEY_KEY = "skey";
    private static final String IS_GUEST_KEY = "is_g";
    private static final String UUID_KEY = "uid";
    private static final String TYPE_KEY = "t";
    private static final String SEQUENCE_KEY = "seq";
    private static final String LOGIN_TIME_KEY = "ct";
    private static final String LAST_SD_TIME_KEY = "pre_sdcrad_time"; //最后一次sd卡上账号信息修改时间

    /**
     * Builds the JSON stored as one value in the account file. The username is left out because it
     * becomes the outer key. A null password is stored as an empty string, and a login time of
     * zero or less is replaced by the current clock time, so every entry written carries a
     * positive time. Returns null only when a put throws JSONException.
     */
    private static String toJson(Accounts model) {
        JSONObject json = new JSONObject();
        try {
            json.put(UUID_KEY, model.getUuid());
            json.put(SESSION_ID_KEY, model.getSessionId());
            json.put(SESSION_KEY_KEY, model.getSessionKey());
            json.put(TYPE_KEY, model.getType());
            json.put(SEQUENCE_KEY, model.getSequence());
            json.put(IS_GUEST_KEY, model.isGuest());

            if (model.getPassword() == null)
                json.put(PASSWORD_KEY, "");
            else
                json.put(PASSWORD_KEY, model.getPassword());
            if (model.getLoginTime() <= 0)
                json.put(LOGIN_TIME_KEY, System.currentTimeMillis());
            else
                json.put(LOGIN_TIME_KEY, model.getLoginTime());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64.DEFAULT wraps its output with line breaks every 76 characters. Stripping them keeps
     * the result on one line, which matters because readFile reads only the first line. The bytes
     * use the platform default charset.
     */
    private static String encodeBase64(String str) {
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT).replace("\n", "").replace(" ", "");
    }

    /**
     * The time goes into the important preference file, so it survives clear2, which empties only
     * the normal file.
     */
    private static void setLastModifiedTime(Context context, long lastModifiedTime) {
        PreferenceUtils.putLong2(context, LAST_SD_TIME_KEY, lastModifiedTime, true);
    }

    /**
     * Returns the userName and password from the per-package guest file. Returns null when storage
     * is unavailable, the file is missing or empty, or either key is absent.
     */
    public static User getUser(Context context) {
        if (!ensureStorageReady(context)) {
            return null;
        }
        String content = readFile(context, getGuestFilePath(context));
        return parseUser(content);
    }

    /**
     * Inserts or overwrites the entry keyed by the model's username, keeping all other entries.
     * Requires a non-null model with a non-empty username, session id and session key. If the
     * existing content can't be parsed, new JSONObject throws and the method returns false without
     * writing.
     */
    public static boolean saveAccount(Context context, Accounts model) {
        if (!ensureStorageReady(context) || model == null || TextUtils.isEmpty(model.getUsername()) || TextUtils.isEmpty(model.getSessionId())
                || TextUtils.isEmpty(model.getSessionKey())) {
            return false;
        }
        String content = readFile(context, getAccountFilePath(context));
        JSONObject jsonObject;
        try {
            // Each entry is encoded once here, and writeFile encodes the whole object again, so
            // the file holds two layers of Base64.
            String encodeContent = encodeBase64(toJson(model));
            if (!TextUtils.isEmpty(encodeContent)) {
                if (TextUtils.isEmpty(content)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(content);
                }
                // Putting an existing username replaces its entry, so one username never has two
                // entries.
                jsonObject.put(model.getUsername(), encodeContent);
                boolean r = writeFile(new File(getAccountFilePath(context)), jsonObject.toString());
                if (r) {
                    // Recording the new lastModified right after this process's own write keeps
                    // hasFileChanged from reporting that write as a change.
                    setLastModifiedTime(context, new File(getAccountFilePath(context)).lastModified());
                }
                return r;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the entry for userName and rewrites the file. Returns false when the file is missing
     * or empty, so no file is created. A username that isn't present still leads to a rewrite and
     * a true result.
     */
    public static boolean removeAccount(Context context, String userName) {
        if (!ensureStorageReady(context) || TextUtils.isEmpty(userName)) {
            return false;
        }
        String content = readFile(context, getAccountFilePath(context));
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                jsonObject.remove(userName);
                boolean r = writeFile(new File(getAccountFilePath(context)), jsonObject.toString());
                if (r) {
                    setLastModifiedTime(context, new File(getAccountFilePath(context)).lastModified());
                }
                return r;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * Works like saveAccount, but first drops the oldUserName entry, so a renamed account leaves
     * no old entry behind. When oldUserName equals the new username, the remove is simply followed
     * by a put of the same key.
     */
    public static boolean replaceAccount(Context context, String oldUserName, Accounts model) {
        if (!ensureStorageReady(context) || model == null || TextUtils.isEmpty(model.getUsername()) || TextUtils.isEmpty(model.getSessionId())
                || TextUtils.isEmpty(model.getSessionKey())) {
            return false;
        }
        String content = readFile(context, getAccountFilePath(context));
        JSONObject jsonObject;
        try {
            String encodeContent = encodeBase64(toJson(model));
            if (!TextUtils.isEmpty(encodeContent)) {
                if (TextUtils.isEmpty(content)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(content);
                }
                jsonObject.remove(oldUserName);
                jsonObject.put(model.getUsername(), encodeContent);
                boolean r = writeFile(new File(getAccountFilePath(context)), jsonObject.toString());
                if (r) {
                    setLastModifiedTime(context, new File(getAccountFilePath(context)).lastModified());
                }
                return r;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Overwrites the file with the Base64 of content and adds no newline, so readFile's single
     * readLine gets the whole text. The finally block covers the case where write throws before
     * the first close. Returns false on any IOException, for example when the parent folder is
     * missing.
     */
    private static boolean writeFile(File file, String content) {
        String encodeContent = encodeBase64(content);
        if (!TextUtils.isEmpty(encodeContent)) {
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file);
                fileWriter.write(encodeContent);
                fileWriter.flush();
                fileWriter.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Does the same guest-file read as getUser but returns an Accounts with only username and
     * password set. AccountDbManager uses a non-null result to decide whether to drop the shared
     * guest entry.
     */
    public static Accounts getAccount(Context context) {
        if (!ensureStorageReady(context)) {
            return null;
        }
        String content = readFile(context, getGuestFilePath(context));
        return parseAccountBasic(content);
    }

    /**
     * Returns the decoded first line of the file. Returns null when the context or path is
     * missing, the path is absent or is a directory, or reading fails. An empty file makes
     * readLine return null, and decodeBase64 then passes that null through.
     */
    private static String readFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }

        String content = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            content = bufferedReader.readLine();
            bufferedReader.close();
            return decodeBase64(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * If decoding throws, including on null input, the exception is swallowed and the input comes
     * back unchanged. Decoded bytes use the platform default charset.
     */
    private static String decodeBase64(String content) {
        try {
            content = new String(Base64.decode(content, Base64.DEFAULT));
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Returns null for empty text or when either key is missing. JSONObject.getString also accepts
     * non-string values and converts them to text.
     */
    private static User parseUser(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            User user = new User();
            try {
                JSONObject json = new JSONObject(jsonStr);
                user.setUsername(json.getString(USER_NAME_KEY));
                user.setPassword(json.getString(USER_PASSWORD_KEY));
                return user;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Deletes only the per-package guest file, never the shared account file. Returns true
     * whenever the file existed, whatever the result of delete.
     */
    public static boolean deleteAccountFile(Context context) {
        if (!ensureStorageReady(context)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        File file = new File(getGuestFilePath(context));
        if (file.exists()) {
            file.delete();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Mirrors parseUser, with the same keys and the same null cases, but fills an Accounts instead
     * of a User.
     */
    private static Accounts parseAccountBasic(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            Accounts account = new Accounts();
            try {
                JSONObject json = new JSONObject(jsonStr);
                account.setUsername(json.getString(USER_NAME_KEY));
                account.setPassword(json.getString(USER_PASSWORD_KEY));
                return account;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Compares the account file's current lastModified with the value stored at the last write or
     * sync. Until a value is stored, getStoredSdTime returns -1, which never matches a real file
     * time, so an existing file counts as changed on the first check.
     */
    public static boolean hasFileChanged(Context context) {
        LogUtils.d("hasUpdate");
        if (!ensureStorageReady(context)) {
            LogUtils.d("check sd failed");
            return false;
        }
        String path = getAccountFilePath(context);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            LogUtils.d("no file");
            return false;
        }
        if (new File(path).lastModified() == getStoredSdTime(context)) {
            LogUtils.d("no update");
            return false;
        } else {
            LogUtils.d("sd update: " + getStoredSdTime(context) + ", " + new File(path).lastModified());
            return true;
        }
    }

    /**
     * Marks the current file state as seen, so hasFileChanged returns false until the file's time
     * moves again. AccountDbManager calls this after it merges the file into its database.
     */
    public static boolean refreshFileTime(Context context) {
        LogUtils.d("updateTime");
        if (!ensureStorageReady(context)) {
            LogUtils.d("check sd failed");
            return false;
        }
        String path = getAccountFilePath(context);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            LogUtils.d("no file");
            return false;
        }
        setLastModifiedTime(context, new File(path).lastModified());
        LogUtils.d("time is updated: " + new File(path).lastModified());
        return true;
    }

    /**
     * Returns the first entry flagged as guest, in JSONObject key order. Entries that fail to
     * parse or have type 11 are skipped. An outer object that can't be parsed ends the scan with
     * null.
     */
    public static Accounts getGuestAccount(Context context) {
        if (!ensureStorageReady(context)) {
            return null;
        }
        String content = readFile(context, getAccountFilePath(context));
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                Accounts model = parseAccount(key, json.getString(key));
                if (model != null && model.isGuest()) {
                    return model;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For package com.example.app this gives the base directory followed by
     * .com.example.app/.guest.
     */
    private static String getGuestFilePath(Context context) {
        return getBaseDir(context) + "." + context.getPackageName() + GUEST_FILE;
    }

    /**
     * The package name is not part of this path, so every app that uses this base directory reads
     * and writes the same file.
     */
    private static String getAccountFilePath(Context context) {
        return getBaseDir(context) + ACCOUNT_DB_FILE;
    }

    private static long getStoredSdTime(Context context) {
        return PreferenceUtils.getLong2(context, LAST_SD_TIME_KEY, true);
    }


    /**
     * Decodes every entry into an Accounts and drops those that fail to parse or have type 11.
     * Returns null when storage is unavailable, the file is missing or empty, or the outer JSON
     * can't be parsed. An object with no entries gives an empty list.
     */
    public static List<Accounts> getAllAccounts(Context context) {
        if (!ensureStorageReady(context)) {
            return null;
        }
        String content = readFile(context, getAccountFilePath(context));
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(content);
            Iterator<String> it = json.keys();
            List<Accounts> models = new ArrayList<Accounts>();
            while (it.hasNext()) {
                String key = it.next();
                Accounts model = parseAccount(key, json.getString(key));
                if (model != null) {
                    models.add(model);
                }
            }
            return models;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Only the base directory is created by ensureStorageReady, so this apk folder may not exist
     * yet.
     */
    public static String getApkDir(Context context) {
        return getBaseDir(context) + APK_DIR;
    }

    /**
     * Requires a context, a granted WRITE_EXTERNAL_STORAGE permission and mounted external
     * storage. It then creates the base directory and ignores the mkdirs result, so a true return
     * does not prove that the directory exists.
     */
    private static boolean ensureStorageReady(Context context) {
        if (context == null
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return false;
        File dir = new File(getBaseDir(context));
        if (!dir.exists())
            dir.mkdirs();
        return true;
    }

    /**
     * The result depends only on the external storage root, not on the context passed in.
     */
    private static String getBaseDir(Context context) {
        return Environment.getExternalStorageDirectory() + CACHE_DIR;
    }

    /**
     * Decodes one entry's inner Base64 and builds an Accounts whose username comes from the outer
     * key. An entry with type 11 returns null, so getAllAccounts and getGuestAccount skip it. Any
     * missing field makes its getter throw, which drops the whole entry instead of leaving it half
     * filled.
     */
    private static Accounts parseAccount(String username, String jsonStr) {
        jsonStr = AccountCache.decodeBase64(jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                int type = json.getInt(TYPE_KEY);
                if (type == 11)
                    return null;
                Accounts account = new Accounts();
                account.setUsername(username);
                account.setPassword(json.getString(PASSWORD_KEY));
                account.setGuest(json.getBoolean(IS_GUEST_KEY));
                account.setSessionId(json.getString(SESSION_ID_KEY));
                account.setSessionKey(json.getString(SESSION_KEY_KEY));
                account.setType(json.getInt(TYPE_KEY));
                account.setSequence(json.getInt(SEQUENCE_KEY));
                account.setLoginTime(json.getLong(LOGIN_TIME_KEY));
                account.setUuid(json.getString(UUID_KEY));
                return account;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

}

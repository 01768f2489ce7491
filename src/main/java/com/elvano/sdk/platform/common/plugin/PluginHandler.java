/*
 * Installs and launches a companion app package. A bundled apk can be copied from assets to a
 * cache directory and installed. A remote apk can instead be downloaded through DownloadManager
 * under a temporary "_elvano.apk" name; DownloadReceiver then renames the finished file and starts
 * the installer. The static downloadPaths map, mirrored in preferences under "apk", links each
 * download id to its temporary path, so a completion broadcast can still be matched after the
 * in-memory map is lost. Other methods check the package's installed version and start its
 * activities by action.
 */
package com.elvano.sdk.platform.common.plugin;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.AccountCache;
import com.elvano.sdk.platform.common.util.PermissionUtils;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PluginHandler {

    /**
     * Maps a download id to the absolute temporary file path. downloadApk fills it,
     * DownloadReceiver empties it, and downloadApk also reads it to detect a download already in
     * progress.
     */
    static Map<Long, String> downloadPaths = new HashMap<Long, String>();
    /**
     * Holds the most recently shown dialog; each showPluginDialog call replaces it.
     */
    private PluginDialog mPluginDialog;

    PluginHandler() {
    }

    public static final PluginHandler getInstance() {
        return PluginHandlerHolder.instance;
    }

    /**
     * 从asset目录下拷贝apk到缓存目录
     */
    String copyAssetToCache(Activity context, String apkName) {
        // From Android 7.0 the internal cache dir is used; below that, the external cache dir is
        // used only when storage is mounted, and otherwise null is returned at once.
        String state = null;
        String cachePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                cachePath = cacheDir.getPath();
            }
        } else {
            state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return null;
            }
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getPath();
            }
        }
        String file = cachePath + File.separator + apkName;
        LogUtils.i("拷贝目录：" + file);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(apkName);
            File apk = new File(file);
            apk.createNewFile();
            fos = new FileOutputStream(apk);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 安装apk，7.0及以上通过FileProvider提供uri
     *
     * @param installPath
     */
    static void installApk(Context context, String installPath) {
        // An empty path only logs and returns. NEW_TASK is set because the context may not be an
        // activity, for example the receiver's context.
        if (TextUtils.isEmpty(installPath)) {
            LogUtils.e("安装apk时，文件路径为null");
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", new File(installPath));
        } else {
            apkUri = Uri.parse("file://" + installPath);
        }
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    /**
     * Turns a finished temporary download into its final name, e.g. /dir/game_elvano.apk becomes
     * /dir/game.apk. The path must contain "_elvano.apk", since substring(0, -1) throws otherwise.
     * A null, empty or missing path returns null; a failed rename returns the old path, so the
     * caller still installs the downloaded file.
     */
    static String renameApk(String apkPath) {
        LogUtils.i("rename apk " + apkPath);
        if (TextUtils.isEmpty(apkPath)) {
            LogUtils.e("apkPath 是 null");
            return null;
        }
        File apk = new File(apkPath);
        if (!apk.exists()) {
            LogUtils.e("apk " + apkPath + " 不存在");
            return null;
        }
        File oldApk = new File(apkPath);
        File newApk = new File(apkPath.substring(0, apkPath.indexOf("_elvano.apk")) + ".apk");
        // An empty target file is created first when none exists, making parent directories as
        // needed.
        if (!newApk.exists()) {
            newApk.getParentFile().mkdirs();
            try {
                newApk.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i("old :" + oldApk + " goal :" + newApk);
        boolean flag = oldApk.renameTo(newApk);
        if (flag) {
            return newApk.getAbsolutePath();
        } else {
            LogUtils.e("重命名失败，需要检查");
            return oldApk.getAbsolutePath();
        }
    }

    /**
     * 通过DownloadManager下载apk，已下载则直接安装
     */
    public void downloadApk(Activity activity, String url) {
        // Requires storage permission; an unmounted card is only logged and the method continues.
        if (!PermissionUtils.checkStoragePermission(activity)) {
            LogUtils.e("下载失败！无sd卡权限");
            return;
        }
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            LogUtils.e("无sd卡挂载");
        }
        File dir = new File(AccountCache.getApkDir(activity));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = UrlUtils.getFileName(url);
        // The URL's file name must end in ".apk". E.g. game.apk gives the final name game.apk and
        // the temporary name game_elvano.apk, built from the text before the first ".apk".
        if (name == null || !name.endsWith(".apk")) {
            LogUtils.e("url链接获取文件名时为空，或者文件名不是以apk结尾");
            return;
        }
        File file = new File(dir, name);
        String tempName = name.substring(0, name.indexOf(".apk")) + "_elvano.apk";
        File tempFile = new File(dir, tempName);
        LogUtils.d("需要下载的文件" + tempName);
        // A final file already present is installed directly and nothing is downloaded.
        if (file.exists()) {
            installApk(activity, file.getAbsolutePath());
            LogUtils.i("路径" + file.getAbsolutePath() + "已存在，现在进行安装");
        } else {
            // A download counts as in progress only when both the temporary file and an in-memory
            // entry for its path exist; otherwise a new download is enqueued.
            if (tempFile.exists() && downloadPaths.containsValue(tempFile.getAbsolutePath())) {//下载中
                LogUtils.i("文件" + tempName + "正在下载");
                ToastUtils.showShortToast(activity, "游戏正在下载中......");
                return;
            }
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm == null) {
                LogUtils.e("downloadManager是null");
            } else {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDestinationUri(Uri.fromFile(tempFile));
                long downloadId = dm.enqueue(request);
                // The id is recorded both in memory and in preferences under "apk", so
                // DownloadReceiver can find the path even after the process restarts and
                // downloadPaths starts empty.
                downloadPaths.put(downloadId, tempFile.getAbsolutePath());
                LogUtils.i("downloadId "+downloadId);
                PreferenceUtils.putString3(activity, "apk",""+downloadId,tempFile.getAbsolutePath());
            }
        }
    }

    public void showPluginDialog(final Activity activity, String leftMsg, String rightMsg) {
        // A new dialog is created on each call; its confirm button installs the bundled apk
        // through InstallClickListener.
        mPluginDialog = new PluginDialog(activity);
        mPluginDialog.setContent(leftMsg, rightMsg);
        mPluginDialog.setConfirmListener(new InstallClickListener(this, activity));
        mPluginDialog.show();
    }

    /**
     * 判断插件是否已安装
     *
     * @param activity
     * @return true:已安装且版本在允许范围内
     * false:未安装或版本过低
     */
    public boolean isPluginInstalled(Activity activity) {
        // Returns true only when com.elvano.sdk.platform is installed with versionCode 101 or
        // higher; e.g. version 100 gives false. The loop stops at the first matching package name.
        if (activity == null) {
            return false;
        }
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> infos = packageManager.getInstalledPackages(0);
        if (null == infos || infos.isEmpty()) {
            return false;
        }
        for (PackageInfo info : infos) {
            if ("com.elvano.sdk.platform".equals(info.packageName)) {
                if (info.versionCode >= 101) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * 启动插件Activity
     */
    public boolean startPluginActivity(Activity activity, String action, Map<String, String> params) {
        // Resolves an activity in com.elvano.sdk.platform that handles the given action in the
        // default category, then targets the first match explicitly. Returns false without
        // starting anything when nothing resolves.
        Intent startIntent = new Intent();
        startIntent.setPackage("com.elvano.sdk.platform");
        startIntent.addCategory(Intent.CATEGORY_DEFAULT);
        startIntent.setAction(action);
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(startIntent, 0);
        if (list == null || list.isEmpty()) {
            return false;
        }
        ResolveInfo resolveInfo = list.iterator().next();
        ComponentName component = new ComponentName("com.elvano.sdk.platform", resolveInfo.activityInfo.name);
        startIntent.setComponent(component);
        // Each entry of params becomes a string extra; null or empty params add none.
        if (null != params && !params.isEmpty()) {
            Set<Entry<String, String>> entrys = params.entrySet();
            for (Entry<String, String> entry : entrys) {
                startIntent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // The result returns to the caller's onActivityResult with request code 666666.
        activity.startActivityForResult(startIntent, 666666);
        return true;
    }

    /**
     * 下载监听广播
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        /**
         * Handles only download completion; -1 is used when the id extra is absent. A failed
         * download drops its id from memory and from preferences. A successful one is renamed and
         * installed using the in-memory path. When the process no longer has that path, the one
         * stored in preferences is used instead, and that entry is then removed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("DownloadReceiver onReceive " + intent);
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // 获取下载id
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                LogUtils.d("DownloadReceiver " + downloadId);
                if (!isDownloadSuccessful(context, downloadId)) {
                    LogUtils.e("下载未成功完成，id为" + downloadId);
                    downloadPaths.remove(downloadId);
                    PreferenceUtils.remove2(context, "apk", "" + downloadId);
                    return;
                }
                // 在内存记录中,则重命名后安装
                if (downloadPaths.containsKey(downloadId)) {
                    String installPath = downloadPaths.get(downloadId);
                    String newInstallPath = PluginHandler.renameApk(installPath);
                    PluginHandler.installApk(context, newInstallPath);
                    downloadPaths.remove(downloadId);
                } else {
                    LogUtils.i("接收到下载完成的提示了，但是内存中不存在，可能是因为中途重启游戏了");
                    // 内存中不存在,则从sp中查找
                    // 读取sp
                    String path = PreferenceUtils.getString2(context, "apk", "" + downloadId);
                    if (!TextUtils.isEmpty(path)) {
                        // 存在,则进行安装
                        LogUtils.i("在sp中找到了id为" + downloadId + "的包，并且路径为" + path);
                        // 重命名apk，安装
                        String newInstallPath = PluginHandler.renameApk(path);
                        PluginHandler.installApk(context, newInstallPath);
                        // 把sp中的记录删除
                        PreferenceUtils.remove2(context, "apk", "" + downloadId);
                    } else {
                        LogUtils.i("sp和内存中都没有找到id为" + downloadId + "的包");
                    }
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                // 点击下载通知时不做处理
            }
        }

        /**
         * Returns true only when DownloadManager has a row for the id whose status is
         * STATUS_SUCCESSFUL; a missing service, cursor or row gives false. A cursor that was
         * returned is closed in finally.
         */
        private static boolean isDownloadSuccessful(Context context, long downloadId) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm == null) {
                return false;
            }
            Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
            if (c == null) {
                return false;
            }
            try {
                return c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            } finally {
                c.close();
            }
        }
    }
}

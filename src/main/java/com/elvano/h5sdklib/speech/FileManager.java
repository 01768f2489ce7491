/*
 * Keeps the speech recording folders in order and tells the rest of the SDK where they are. init
 * must run before the path getters, since they need the stored activity when no local path is
 * configured. It uses external storage when write permission is held and media is mounted, and
 * otherwise the app's private files directory. There it creates the pcm and wav folders, deletes
 * entries older than two days and then trims each folder to its newest ten. The getters give the
 * folders that recordings are written to and read from, preferring the local path from
 * SpeechConfig.
 */
package com.elvano.h5sdklib.speech;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.elvano.h5sdklib.utils.BitmapUpload;
import com.elvano.h5sdklib.utils.H5SDKLog;
import com.elvano.sdk.platform.common.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音文件的管理工具
 *
 */
public class FileManager {
	/**
	 * Set by init and kept for later path and file-name lookups.
	 */
	private Activity activity;
	/**
	 * 48 hours in milliseconds, 172,800,000.
	 */
	private static final long TWO_DAY = 48 * 60 * 60 * 1000;//2天
	private static final int COUNT_PCM = 10; //PCM最多存的文件个数
	private static final int COUNT_WAV = 10; //WAV最多存的文件个数
	private static FileManager instance = null;

    private FileManager() {}

    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }
    /**
     * 删除两天前的文件
     * @param path  删除的目录
     */
    private void DeleteFileTwoDayAgo(String path){
    	// Compares each entry's last-modified time with now; an entry modified 49 hours ago gives
    	// a difference over TWO_DAY and is deleted, one from 47 hours ago stays. Subdirectories
    	// are listed too and go through the same test.
    	if(new File(path).isDirectory()){
        	File files[] = new File(path).listFiles();//文件数组
        	H5SDKLog.d("FileManager:DeleteFileTwoDayAgo|check direct:" + path);
        	for(int i = 0; i < files.length; i++){
        		if(System.currentTimeMillis()-files[i].lastModified()>TWO_DAY){
        			H5SDKLog.d("FileManager:DeleteFileTwoDayAgo|超过两天的文件删除:" + files[i].getAbsolutePath());
                	files[i].delete();
        		}
        	}
        }
    }
    /**
     * 初始化文件
     * @param path  初始化的目录
     * @param count 最多存的文件个数
     */
    private void initFiles(String path, int count){
    	if(new File(path).isDirectory()){
        	File files[] = new File(path).listFiles();//文件数组
        	H5SDKLog.d("FileManager:initFiles|check direct:" + path);
        	// Nothing is removed while the folder holds count entries or fewer.
        	if (files.length > count) {
        		// 将文件按照修改时间进行排序
                List<File> resultList = new ArrayList<File>();
                File temp = null;
                // Each pass takes the first entry not yet chosen, then any unchosen entry modified
                // later than it, so resultList ends up ordered newest first.
                for (int i = 0; i < files.length; i++) {
                    for (int j = 0; j < files.length; j++) {
                        if (!resultList.contains(files[j])) {
                            temp = files[j];
                            break;
                        }
                    }
					for (int j = 0; j < files.length; j++) {
						if (files[j].lastModified() - temp.lastModified() > 0 && !resultList.contains(files[j]))
							temp = files[j];
					}
					resultList.add(temp);
               }
           // Indexes from count onward hold the oldest entries; with 13 entries and count 10, the
           // three at indexes 10 to 12 are deleted.
           for (int i = count; i < resultList.size(); i++) {
        	   H5SDKLog.d("FileManager:initFiles|delete："+resultList.get(i).getName());
        	   resultList.get(i).delete();
           }
        }
    }
    }
    public void init(Activity activity) {
        this.activity = activity;
        H5SDKLog.d("FileManager:init|check file");
        // Aged entries are removed before the count limit is applied, so the limit only weighs
        // what survived the age check.
        if (PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            initDirect(Environment.getExternalStorageDirectory()+"/im/speech/pcm");
            initDirect(Environment.getExternalStorageDirectory()+"/im/speech/wav");
            DeleteFileTwoDayAgo(Environment.getExternalStorageDirectory()+"/im/speech/pcm");
            DeleteFileTwoDayAgo(Environment.getExternalStorageDirectory()+"/im/speech/wav");
            initFiles(Environment.getExternalStorageDirectory()+"/im/speech/pcm", COUNT_PCM);
            initFiles(Environment.getExternalStorageDirectory()+"/im/speech/wav", COUNT_WAV);
        } else {
            initDirect(activity.getFilesDir().getAbsolutePath()+"/speech/pcm");
            initDirect(activity.getFilesDir().getAbsolutePath()+"/speech/wav");
            DeleteFileTwoDayAgo(activity.getFilesDir().getAbsolutePath()+"/speech/pcm");
            DeleteFileTwoDayAgo(activity.getFilesDir().getAbsolutePath()+"/speech/wav");
            initFiles(activity.getFilesDir().getAbsolutePath()+"/speech/pcm", COUNT_PCM);
            initFiles(activity.getFilesDir().getAbsolutePath()+"/speech/wav", COUNT_WAV);
        }
        H5SDKLog.d("FileManager:init|check complete");
    }

    /**
     * mkdirs also creates missing parent folders, so a fresh device gets the whole path in one
     * call.
     */
    private void initDirect(String directory) {
        File dPath = new File(directory);
        if (!dPath.exists())
            dPath.mkdirs();
    }

    /**
     * 返回间接目录
     */
    private String getDirectory() {
        // A non-empty configured path wins; otherwise the root is chosen by the same permission
        // and media test as init, so recordings land where init cleans up.
        String path = SpeechConfig.getInstance().getmLocalPath();
        if (TextUtils.isEmpty(path)) {
            File dPath;
            if (PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dPath = new File(Environment.getExternalStorageDirectory()+"/im/speech");
            } else {
                dPath = new File(activity.getFilesDir().getAbsolutePath()+"/speech");
            }
            return dPath.getAbsolutePath();
        }
        return path;
    }
    public String getFileName() {
        // Seconds since the epoch, cast to int, followed by the device cookie; at 12,345,678 ms
        // the name starts with 12345. Two recordings begun within the same second on one device
        // get the same name.
        return (int) (System.currentTimeMillis() / 1000) + BitmapUpload.getDeviceCookie(activity);
    }

    public String getAmrDirectory() {
        // Returns the wav folder, where converted recordings are stored and looked up for
        // playback.
        return getDirectory() + "/wav";
    }

    public String getPcmDirectory() {
        return getDirectory() + "/pcm";
    }

}

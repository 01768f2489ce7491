/*
 * Exposes static device and process queries, such as the storage path, package name and memory
 * figures, through one Activity stored by init. Call init first. The memory methods use the stored
 * Activity without a null check, while getPackageName returns an empty string instead.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class PCPlatformHelper {
    private static Activity	sActivity = null;
    
    public static void init(Activity activity) {
    	sActivity = activity;
    	
    }
    
    private static String formateFileSize(long n) {
		return Formatter.formatFileSize(sActivity, n);
	}

    // 获取内存卡路径
    public static String getExternalStoragePath() {
    	// Returns an empty string, not null, when the storage directory is missing or is not a
    	// directory.
    	File file = Environment.getExternalStorageDirectory();
		String path = "";
		if (file != null && file.exists() && file.isDirectory()) {
			if (file.exists()) {
				path = file.getAbsolutePath();
			}
		}
		return path;
    }
    
    // 获取当前包的Package name
    public static String getPackageName() {
    	if (sActivity != null) {
    		return sActivity.getApplication().getPackageName();
    	} else {
    		return "";
    	}
    }
    
    /**
     * Returns the system's available memory as a human-readable size string, formatted with the
     * stored Activity.
     */
    public static String getSysAvailableMemory() {
    	ActivityManager am = (ActivityManager) sActivity
    			.getSystemService(Context.ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    	am.getMemoryInfo(mi);
    	return formateFileSize(mi.availMem);
    }
    
    public static String getRunningAppProcessInfo() {
    	ActivityManager am = (ActivityManager)sActivity.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
    	int memSize = 0;
    	// Sums private dirty Dalvik memory, reported in kilobytes, across every running process
    	// the system returns to this app.
    	for (Iterator i = procInfos.iterator(); i.hasNext(); ) {
    		ActivityManager.RunningAppProcessInfo runInfo = (ActivityManager.RunningAppProcessInfo)i.next();
    		int pid = runInfo.pid;
    		int uid = runInfo.uid;
    		String processName = runInfo.processName;
    		int[] memPid = new int[]{pid};
    		Debug.MemoryInfo memoryInfo = am.getProcessMemoryInfo(memPid)[0];
    		memSize += memoryInfo.dalvikPrivateDirty;
    	}
    	// Integer division turns the kilobyte total into whole megabytes, e.g. 3000 kB gives "2".
    	return String.valueOf(memSize / 1024);
    	
    }
}

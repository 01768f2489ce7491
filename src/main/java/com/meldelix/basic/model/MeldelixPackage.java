/*
 * Reads the host app's package name, version, label and one manifest meta-data value once, at
 * construction, and exposes them through getters. If the package lookup fails, fields not yet
 * assigned stay null or 0 and only the log records the failure. setCpsSource lets callers replace
 * the meta-data value afterwards.
 */
package com.meldelix.basic.model;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldelix.basic.core.Logger;

public class MeldelixPackage {
    private String packageName;
    private int versionCode;
    private String versionName;
    private ApplicationInfo appInfo;
    private String appName;
    private String cpsSource;

    public MeldelixPackage(Application application) {
        packageName = application.getPackageName();

        PackageManager pm = application.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);

            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            
            // The label as shown in the launcher; BasicSDK uses it as the title of local push
            // notifications.
            appName = (String) packageInfo.applicationInfo.loadLabel(pm);
            
            // A second lookup is needed because the meta-data bundle is filled only when
            // GET_META_DATA is requested.
            appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // An app with no meta-data leaves cpsSource null.
            if(appInfo.metaData != null)
            {
                cpsSource = appInfo.metaData.getString("MST_CPS_SOURCE");
            }
           
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.log("get package info error");
        }
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public String getAppName() {
        return appName;
    }
    
    public String getCpsSource() {
        return cpsSource;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }
    
    public String getVersionText() {
        return versionName;
    }

    public void setCpsSource(String cpsSource) {
        this.cpsSource = cpsSource;
    }

}

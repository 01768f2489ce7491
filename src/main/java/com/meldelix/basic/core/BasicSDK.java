/*
 * Singleton facade that an app drives through its lifecycle. initApplication builds the package,
 * device and property-store helpers and records the screen orientation. onCreate registers a
 * battery listener that writes batteryPercent, and onDestroy unregisters it. The getters delegate
 * to those helpers, so initApplication must run first or they dereference null fields. Local push
 * alarms go through AlarmManager, and each one is kept in pendingIntents so cancelLocalPush can
 * cancel them all.
 */
package com.meldelix.basic.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.meldelix.basic.model.LocalPropertyStore;
import com.meldelix.basic.model.MeldelixDevice;
import com.meldelix.basic.model.MeldelixPackage;
import com.meldelix.basic.model.MeldelixPushReceiver;

import java.util.ArrayList;
import java.util.List;

public class BasicSDK {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same fields.
     */
    private static BasicSDK instance = new BasicSDK();
    private Application application;
    private BroadcastReceiver batteryReceiver;
    private MeldelixPackage packageInfo;
    private MeldelixDevice deviceInfo;
    private LocalPropertyStore dataStore;
    private AlarmManager alarmManager;
    /**
     * Holds every scheduled alarm, and its size supplies the next request code. Cancelling does
     * not empty it, so codes keep rising: after three pushes and a cancel, the next push uses code
     * 3.
     */
    private List<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();

    /**
     * Static and only ever changed to 2, in initApplication when the width exceeds the height;
     * nothing here sets it back to 1.
     */
    public static int orientation = 1; // 1 -- portrait，2 -- landscape

    /**
     * Written by BatteryReceiver as a fraction from 0 to 1; it stays 1 until the first battery
     * broadcast arrives.
     */
    float batteryPercent = 1f;

    private BasicSDK() {

    };

    public static BasicSDK getInstance() {
        return instance;
    }

    public void cancelLocalPush() {
        // alarmManager is assigned only in setLocalPush, so before any push is set this just logs.
        if (alarmManager == null) {
            Logger.log("cancel push failed");
        } else {
            for (int i = 0; i < pendingIntents.size(); i++) {
                alarmManager.cancel(pendingIntents.get(i));
            }
        }
    }

    public float getBatteryPercent() {
        return batteryPercent;
    }

    public String getDataFromDevice(String key) {
        return dataStore.getProperty(key);
    }

    public String getDeviceID() {
        return deviceInfo.getDeviceID();
    }

    public String getDeviceInfo() {
        return deviceInfo.getDeviceDetail();
    }

    public MeldelixDevice getMeldelixDevice() {
        return deviceInfo;
    }

    public MeldelixPackage getMeldelixPackage() {
        return packageInfo;
    }

    public String getNetworkStatus() {
        return deviceInfo.getNetworkStatus() ? "1" : "0";
    }

    /**
     * Across repeated calls the package and device helpers are built once, but a new
     * LocalPropertyStore is made on every call and reloads the file.
     */
    public void initApplication(Application app) {
        if (packageInfo == null) {
            packageInfo = new MeldelixPackage(app);
        }
        if (deviceInfo == null) {
            deviceInfo = new MeldelixDevice(app);
        }

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        dataStore = new LocalPropertyStore();

        if (dm.widthPixels > dm.heightPixels) {
            orientation = 2;
        }

        application = app;
    }

    public void loadUrl(Activity activity, String url, int windowType) {
        // Null and empty URLs are both rejected before any intent or task is built.
        if (url == null || "".equals(url)) {
            Logger.log("url is empty");
            return;
        }

        // Type 2 hands the URL to whatever app handles ACTION_VIEW; every other type goes to
        // LoadUrlTask on the UI thread.
        if (windowType == 2)
        {
            Uri webPage = Uri.parse(url);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webPage);
            activity.startActivity(webIntent);
        } else
        {
            // can only called in ui-thread
            activity.runOnUiThread(new LoadUrlTask(this, windowType, activity, url));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // at once. This needs application, which initApplication sets.
        batteryReceiver = new BatteryReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        application.registerReceiver(batteryReceiver, filter);

    }

    public void onDestroy() {
        try {
            // The null check and the reset make a second onDestroy a no-op; the catch covers
            // unregistering a receiver the system no longer holds.
            if (batteryReceiver != null) {
                application.unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
        } catch (Exception e) {
            Logger.log("unregisterReceiver error");
        }

    }

    public void saveDataInDevice(String key, String value) {
        // A null key or value is dropped silently because Properties rejects nulls.
        if (key == null || value == null) {
            return;
        }
        dataStore.saveProperty(key, value);
    }

    public void setLocalPush(long seconds, String text) {
        if (application == null) {
            Logger.log("set local push failed");
        } else {
            alarmManager = (AlarmManager) application
                    .getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent();
            intent.setClass(application, MeldelixPushReceiver.class);

            intent.setAction(MeldelixPushReceiver.ALARM_ACTION);
            // The notification title is the app label read by MeldelixPackage; the message is the
            // caller's text.
            intent.putExtra("title", packageInfo.getAppName());
            intent.putExtra("message", text);
            // 创建PendingIntent对象，第一个参数为context，第二个参数为请求码，第三个为Intent对象，第四个为PendingIntent常量
            // 每个推送用自己的请求码，否则后一个会替换前一个
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    application.getApplicationContext(), pendingIntents.size(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The delay is converted from seconds to milliseconds in long arithmetic, so 3600
            // seconds fires 3,600,000 ms after now and wakes the device if it is asleep.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pendingIntent);

            pendingIntents.add(pendingIntent);
        }
    }

}

/*
 * Handles two broadcasts addressed to itself. The alarm set by BasicSDK.setLocalPush arrives with
 * ALARM_ACTION and becomes a notification. Tapping it opens the app's launch activity, or, when
 * the app has no launch intent, sends NOTIFY_ACTION back to this receiver. On NOTIFY_ACTION it
 * finds the app's launcher activity and starts it in a new task, unless the app is already in
 * front.
 */
package com.meldelix.basic.model;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.meldelix.basic.core.Logger;
import com.meldelix.basicsdk.R;

import java.util.List;

public class MeldelixPushReceiver extends BroadcastReceiver {

    /**
     * Must match the action that BasicSDK sets on the alarm intent, otherwise the broadcast is
     * ignored.
     */
    public static final String ALARM_ACTION = "com.meldelix.basic.utils.ALARM_RECEIVER";

    private static final String NOTIFY_ACTION = "com.meldelix.basic.utils.NOTIFY_RECEIVER";

    private boolean isTopActivity(Context context, String packageName) {
        boolean isTop = false;

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Only the topmost task is requested, so the loop checks at most one entry. On newer
        // Android versions the system limits this list to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);

        for (ActivityManager.RunningTaskInfo taskinfo : taskInfo) {
            if (packageName.equals(taskinfo.topActivity.getPackageName())) {
                isTop = true;
                break;
            }
        }
        return isTop;
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        if (ALARM_ACTION.equals(intent.getAction())) {
            Logger.debug("receive alarm");
            Intent pendingIntent = new Intent(context, MeldelixPushReceiver.class);
            pendingIntent.setAction(NOTIFY_ACTION);

            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());

            // The launch intent is preferred, and the NOTIFY_ACTION broadcast is the route for
            // apps without one. Request code 0 with FLAG_UPDATE_CURRENT means every notification
            // reuses and refreshes the same PendingIntent.
            PendingIntent operation = launchIntent != null
                    ? PendingIntent.getActivity(context, 0, launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getBroadcast(context, 0, pendingIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder = new Notification.Builder(context);
            // 8.0+ 没有渠道的通知不会显示
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager.createNotificationChannel(new NotificationChannel("meldelix", "push",
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("meldelix");
            }

            // Tapping the notification dismisses it.
            builder.setAutoCancel(true);
            String title = intent.getStringExtra("title");

            builder.setContentTitle(title);
            
            builder.setContentText(intent.getStringExtra("message"));

            // Uses the default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);
            
            builder.setSmallIcon(R.drawable.icon);
            
            builder.setContentIntent(operation);
            
            Notification notification = builder.build();
            
            // The ID is the current time in seconds, so alarms firing in the same second replace
            // one another, while later ones add new notifications.
            notificationManager.notify((int)(System.currentTimeMillis()/1000), notification);

        } else if (NOTIFY_ACTION.equals(intent.getAction())) {
            Logger.debug("receive notify");

            final String packageName = context.getPackageName();

            // Skipped when the app is already in front, so a tap does not relaunch it.
            if (!isTopActivity(context, packageName)) {

                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(packageName);

                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(resolveIntent, 0);
                // Takes the first launcher activity in the package; iterator().next() throws if
                // the query found none.
                ResolveInfo resolveInfo = resolveInfoList.iterator().next();
                String className = resolveInfo.activityInfo.name;
                ComponentName componentName = new ComponentName(packageName, className);
                Intent newIntent = new Intent();
                // NEW_TASK is required to start an activity from a receiver's context.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                newIntent.setComponent(componentName);
                context.startActivity(newIntent);
            }

        }
    }

}

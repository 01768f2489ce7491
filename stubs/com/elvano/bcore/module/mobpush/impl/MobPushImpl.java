// Stand-in for the push service's adapter (the MobPush implementation of MobPushBase that the push
// module loads by its jar_name); not the real adapter or push SDK.
package com.elvano.bcore.module.mobpush.impl;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.elvano.bcore.module.mobpush.MobPushBase;
import com.elvano.bcore.module.mobpush.MobPushCallback;
import com.elvano.bcore.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in: no push server here. registerPush hands out this installation's registration id (made
 * once and kept), the bound user is kept beside it, and a local notification {notificationId,
 * title, content, timestamp (ms)} is set with AlarmManager and posted through NotificationManager by
 * NotificationReceiver at its time. Each call answers through MobPushCallback with {"code": 1 done /
 * 0 refused, "msg", ...}.
 */
public class MobPushImpl extends MobPushBase {
    private static final String SP_NAME = "mobpush_stand_in";
    private static final String KEY_IDS = "notification_ids";
    private Context context;

    private static class InstanceImpl {
        private static final MobPushImpl mInstance = new MobPushImpl();
    }

    public static MobPushImpl getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void init(Activity activity, Map<String, String> paramMap) {
        // paramMap is not read; only the application context is kept for the other calls.
        context = activity.getApplicationContext();
    }

    @Override
    public void registerPush(Map<String, Object> paramMap) {
        String rid = sp(context).getString("registration_id", "");
        if (rid.isEmpty()) {
            rid = UUID.randomUUID().toString().replace("-", "");
            sp(context).edit().putString("registration_id", rid).apply();
        }
        answer("registerPush", 1, "registered", "registrationId", rid);
    }

    @Override
    public void getRegistrationId(Map<String, Object> paramMap) {
        String rid = sp(context).getString("registration_id", "");
        answer("getRegistrationId", rid.isEmpty() ? 0 : 1, rid.isEmpty() ? "not registered" : "ok", "registrationId", rid);
    }

    @Override
    public void bindUser(Map<String, Object> paramMap) {
        String userId = StringUtil.toString(paramMap.get("userId"));
        if (userId == null || userId.isEmpty()) {
            answer("bindUser", 0, "userId is empty", "userId", "");
            return;
        }
        sp(context).edit().putString("user_id", userId).apply();
        answer("bindUser", 1, "bound", "userId", userId);
    }

    @Override
    public void unBindUser(Map<String, Object> paramMap) {
        sp(context).edit().remove("user_id").apply();
        answer("unBindUser", 1, "unbound", "userId", "");
    }

    @Override
    public void getBindUserId(Map<String, Object> paramMap) {
        answer("getBindUserId", 1, "ok", "userId", sp(context).getString("user_id", ""));
    }

    @Override
    public void addLocalNotification(Map<String, Object> paramMap) {
        int id;
        long timestamp;
        try {
            id = Integer.parseInt(StringUtil.toString(paramMap.get("notificationId")));
            timestamp = Long.parseLong(StringUtil.toString(paramMap.get("timestamp")));
        } catch (NumberFormatException e) {
            answer("addLocalNotification", 0, "notificationId and timestamp must be numbers", "notificationId", "");
            return;
        }
        Intent intent = new Intent(context, NotificationReceiver.class)
                .putExtra("id", id)
                .putExtra("title", StringUtil.toString(paramMap.get("title")))
                .putExtra("content", StringUtil.toString(paramMap.get("content")));
        // Adding an id again replaces its earlier alarm, as the PendingIntent for the same id is
        // the same one, updated.
        alarms(context).set(AlarmManager.RTC_WAKEUP, timestamp, pending(context, id, intent));
        // Copied because the set getStringSet returns must not be modified; the same holds in
        // remove and clearLocalNotifications.
        Set<String> ids = new HashSet<String>(sp(context).getStringSet(KEY_IDS, new HashSet<String>()));
        ids.add(String.valueOf(id));
        sp(context).edit().putStringSet(KEY_IDS, ids).apply();
        answer("addLocalNotification", 1, "added", "notificationId", String.valueOf(id));
    }

    @Override
    public void removeLocalNotification(Map<String, Object> paramMap) {
        String id = StringUtil.toString(paramMap.get("notificationId"));
        boolean known = remove(context, id);
        answer("removeLocalNotification", known ? 1 : 0, known ? "removed" : "no such notification", "notificationId", id);
    }

    @Override
    public void clearLocalNotifications(Map<String, Object> paramMap) {
        // Loops over a copy because each remove call writes a fresh set back.
        for (String id : new HashSet<String>(sp(context).getStringSet(KEY_IDS, new HashSet<String>()))) {
            remove(context, id);
        }
        answer("clearLocalNotifications", 1, "cleared", "notificationId", "");
    }

    /** Cancels the alarm or the posted notification of this id; false when the id was never added. */
    private static boolean remove(Context context, String id) {
        Set<String> ids = new HashSet<String>(sp(context).getStringSet(KEY_IDS, new HashSet<String>()));
        if (!ids.remove(id)) {
            return false;
        }
        sp(context).edit().putStringSet(KEY_IDS, ids).apply();
        // Only ids stored by addLocalNotification, each from String.valueOf(int), get past the
        // check above, so this parse cannot fail.
        int notificationId = Integer.parseInt(id);
        // This bare intent still matches the alarm set in addLocalNotification, since
        // PendingIntent matching ignores extras and goes by receiver and request code.
        alarms(context).cancel(pending(context, notificationId, new Intent(context, NotificationReceiver.class)));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        return true;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, 0);
    }

    private static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pending(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void answer(String method, int code, String msg, String key, String value) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code).put("msg", msg).put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MobPushCallback.getInstance().pushCallback(method, result.toString());
    }

    /**
     * Posts a local notification when its alarm goes off; tapping it opens the app's launcher
     * activity.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("id", 0);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel("mobpush", "push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, "mobpush");
            } else {
                builder = new Notification.Builder(context);
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("content"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE));
            manager.notify(id, builder.build());
        }
    }
}

/*
 * Provides the do-nothing defaults for a push provider. Each hook here only writes a debug log,
 * except appOnCreate, which does nothing, so a provider subclass overrides just the calls it
 * supports. MobPushModule creates the subclass from configuration, calls attachBaseContext and
 * init on it, passes on lifecycle events, and sends named functions to the methods that take a
 * map.
 */
package com.elvano.bcore.module.mobpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public abstract class MobPushBase {
    public void appOnCreate(Context context) {
    }

    /**
     * extr is the "extr" value from the chosen sdk_list entry; MobPushModule passes an empty
     * string when reading that value throws.
     */
    public void attachBaseContext(final Application application, final Context context, String extr) {
        BCoreLog.d("attachBaseContext");
    }

    public void init(final Activity activity, final Map<String, String> paramMap) {
        BCoreLog.d("init");
    }

    /**
     * Each map-taking method receives the args given to MobPushModule.callFunction, and its return
     * is void, so callFunction returns null for these functions.
     */
    public void registerPush(Map<String, Object> paramMap) {
        BCoreLog.d("registerPush");
    }

    public void bindUser(Map<String, Object> paramMap) {
        BCoreLog.d("bindUser");
    }

    /**
     * Also reached for the delete-user function name.
     */
    public void unBindUser(Map<String, Object> paramMap) {
        BCoreLog.d("unBindUser");
    }

    public void getBindUserId(Map<String, Object> paramMap) {
        BCoreLog.d("getBindUserId");
    }

    public void getRegistrationId(Map<String, Object> paramMap) {
        BCoreLog.d("getRegistrationId");
    }

    public void addLocalNotification(Map<String, Object> paramMap) {
        BCoreLog.d("addLocalNotification");
    }

    public void removeLocalNotification(Map<String, Object> paramMap) {
        BCoreLog.d("removeLocalNotification");
    }

    public void clearLocalNotifications(Map<String, Object> paramMap) {
        BCoreLog.d("clearLocalNotifications");
    }

    public void onStart() {
        BCoreLog.d("PushBase onStart");
    }

    public void onRestart() {
        BCoreLog.d("PushBase onRestart");
    }

    public void onResume() {
        BCoreLog.d("PushBase onResume");
    }

    public void onPause() {
        BCoreLog.d("PushBase onPause");
    }

    public void onStop() {
        BCoreLog.d("PushBase onStop");
    }

    public void onDestroy() {
        BCoreLog.d("PushBase onDestroy");
    }

    public void onNewIntent(Intent paramIntent) {
        BCoreLog.d("PushBase onNewIntent");
    }
}

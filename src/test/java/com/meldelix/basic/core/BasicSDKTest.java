/*
 * Robolectric tests of the BasicSDK singleton as the game uses it once GameHarness.start has
 * brought the app up. The first test reads the device info JSON and the network status, feeds a
 * battery broadcast, stores and reads a value, and loads a url both inside a dialog and in another
 * activity. The second schedules local pushes with AlarmManager, fires one, and follows the posted
 * notification's tap back to MainActivity. GameHarness.idle runs queued work after broadcasts and
 * calls so that their effects can be asserted.
 */
package com.meldelix.basic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.idlewar.china.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 4: the meldelix BasicSDK as the game calls it once the app and its activity have started it.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicSDKTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void deviceBatteryStoreAndUrl() throws Exception {
        GameHarness game = GameHarness.start();
        BasicSDK sdk = BasicSDK.getInstance();
        // getDeviceInfo returns JSON text; under this test's network state it reports WIFI, and
        // getNetworkStatus gives '1' for the same state.
        JSONObject device = new JSONObject(sdk.getDeviceInfo());
        assertEquals("WIFI", device.getString("network"));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals("1", sdk.getNetworkStatus());

        // Level 40 of scale 200 gives 0.2, so the value is level divided by scale, not by 100;
        // idle lets the receiver run first.
        game.activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 200));
        GameHarness.idle();
        assertEquals(0.2f, sdk.getBatteryPercent(), 0.001f);

        sdk.saveDataInDevice("best", "12");
        assertEquals("12", sdk.getDataFromDevice("best"));
        // A key never saved reads as an empty string, not null.
        assertEquals("", sdk.getDataFromDevice("none"));

        // Mode 1 shows a dialog whose content's first child is a WebView loading the url; mode 2
        // starts an activity with the url as its data.
        sdk.loadUrl(game.activity, "https://example.com/notice", 1);
        GameHarness.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
        sdk.loadUrl(game.activity, "https://example.com/page", 2);
        assertEquals("https://example.com/page", shadowOf(game.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void localPushPostsAndTapBringsTheGameBack() throws Exception {
        GameHarness game = GameHarness.start();
        // Taken before scheduling, so the due time measured from it is at least the full delay.
        long now = System.currentTimeMillis();
        BasicSDK.getInstance().setLocalPush(60, "Energy is full");
        BasicSDK.getInstance().setLocalPush(61, "Chest is open");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Two calls keep two separate alarms; the second does not replace the first.
        assertEquals(2, scheduled.size());
        // the push is due in 60 s, not at once
        long due = scheduled.get(0).getTriggerAtMs() - now;
        // The 60 to 70 second window allows for the time the calls took after now was read.
        assertTrue(String.valueOf(due), due >= 60000 && due < 70000);
        // Firing the alarm and idling lets its receiver post the notification.
        alarms.fireAlarm(scheduled.get(0));
        GameHarness.idle();
        NotificationManager manager = (NotificationManager) game.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Energy is full", shadowOf(posted).getContentText().toString());
        assertEquals("IdleWar", shadowOf(posted).getContentTitle().toString());

        // Cleared so that only the start caused by the tap is checked.
        shadowOf(game.activity.getApplication()).clearNextStartedActivities();
        posted.contentIntent.send();
        GameHarness.idle();
        Intent started = shadowOf(game.activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}

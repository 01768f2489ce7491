/*
 * Drives the push module through GameHarness calls and checks each answer: a registration id, user
 * binding and unbinding, local notifications that are scheduled on the Robolectric alarm manager
 * and posted when fired, and the codes for removed or unsupported actions. Each test starts its
 * own harness, and GameHarness.finishRequests runs after every test.
 */
package com.elvano.bcore.module.mobpush;

import static com.elvano.idlewar.china.GameHarness.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.idlewar.china.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job 2: the push module as the game calls it, answered by the push adapter through onModule.
 */
@RunWith(RobolectricTestRunner.class)
public class MobPushModuleTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }
    private static final String PUSH = BcorePushConst.MODULE_NAME;

    /**
     * Asserts that the synchronous return of game.call is null, then returns whatever game.await
     * yields for the same module and action name.
     */
    private static JSONObject call(GameHarness game, String action, String... params) {
        assertNull(game.call(PUSH, action, params(params)));
        return game.await(PUSH, action);
    }

    @Test
    public void registerBindAndLocalNotifications() {
        GameHarness game = GameHarness.start();
        String rid = call(game, "registerPush").getString("registrationId");
        // The registration id is 32 characters long, and a later getRegistrationId call returns
        // the same value.
        assertEquals(32, rid.length());
        assertEquals(rid, call(game, "getRegistrationId").getString("registrationId"));

        // Without a userId, bindUser answers code 0; given "u1", it echoes that userId back.
        assertEquals(0, call(game, "bindUser").getIntValue("code"));
        assertEquals("u1", call(game, "bindUser", "userId", "u1").getString("userId"));
        assertEquals("u1", call(game, "getBindUserId").getString("userId"));
        // A deleteUser request is answered under the action name unBindUser, so the wait uses that
        // name; afterwards the bound id reads as an empty string.
        game.call(PUSH, "deleteUser", params());
        assertEquals(1, game.await(PUSH, "unBindUser").getIntValue("code"));
        assertEquals("", call(game, "getBindUserId").getString("userId"));

        // The first notification fires one minute ahead; the second has no content and fires one
        // second after it.
        long at = System.currentTimeMillis() + 60000;
        call(game, "addLocalNotification", "notificationId", "7", "title", "Daily", "content", "Reward ready", "timestamp", "" + at);
        call(game, "addLocalNotification", "notificationId", "8", "title", "Later", "timestamp", "" + (at + 1000));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // A deleteLocalNotification request is answered as removeLocalNotification, and it cancels
        // the alarm for id 8, leaving only the one set to trigger at "at".
        game.call(PUSH, "deleteLocalNotification", params("notificationId", "8"));
        assertEquals(1, game.await(PUSH, "removeLocalNotification").getIntValue("code"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());
        // Firing the alarm and idling posts a notification whose id is the numeric notificationId
        // "7".
        alarms.fireAlarm(alarm);
        GameHarness.idle();
        NotificationManager manager = (NotificationManager) game.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("Reward ready", shadowOf(posted).getContentText().toString());
        assertEquals(1, shadowOf(manager).size());

        // The clear request is answered as clearLocalNotifications and empties the notification
        // manager; after that, removing id 7 directly answers code 0 and setTags answers -7.
        game.call(PUSH, "deleteAllLocalNotifications", params());
        assertEquals(1, game.await(PUSH, "clearLocalNotifications").getIntValue("code"));
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, call(game, "removeLocalNotification", "notificationId", "7").getIntValue("code"));
        assertEquals(-7, call(game, "setTags").getIntValue("code"));
    }
}

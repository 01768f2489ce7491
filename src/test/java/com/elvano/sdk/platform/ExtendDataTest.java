/*
 * Checks that role events passed to SdkManager.submitExtendData reach the analytics server with
 * the logged-in user's id, the game's fields, a cps_id and a sign that is recomputed here from the
 * received payload. The SDK is started through PlatformHarness, and the events are read back from
 * what AnalyticsService recorded. Each record is filtered by event id and label, and its extra
 * field is parsed back into JSON. A call before init only shows a toast, ENTER_GAME goes out once
 * a day per user, and while reporting is off the count does not grow.
 */
package com.elvano.sdk.platform;

import static org.junit.Assert.assertEquals;

import com.elvano.android.framework.CryptUtils;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.common.util.YZLogType;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Accounts;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import server.AnalyticsService;

/**
 * Job 4: the game's role data (create role, enter game) goes to analytics signed, while reporting
 * is on.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendDataTest {

    /**
     * Runs after each test so that requests the SDK started are finished before the next test
     * begins.
     */
    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /**
     * Pairs consecutive arguments as key then value, so data("role_id", "r1") gives {role_id=r1}.
     * An odd count reads past the end and throws ArrayIndexOutOfBoundsException, and a repeated
     * key keeps its last value.
     */
    private static Map<String, String> data(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The payloads the analytics server got for this event, in order (after 300 ms for the sends). */
    private static List<JSONObject> events(String event) throws Exception {
        // The sends happen asynchronously and this fixed wait is all the time they get, so a send
        // slower than 300 ms would be missed and the count would come out low.
        Thread.sleep(300);
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (JsonObject item : AnalyticsService.events()) {
            // Both the event id and the CPS_178 label must match, so records with the same id
            // under another label are not counted.
            if (event.equals(item.get("event_id").getAsString()) && "CPS_178".equals(item.get("event_label").getAsString())) {
                events.add(new JSONObject(item.get("extra").getAsString()));
            }
        }
        return events;
    }

    /** MD5 of the other fields sorted as "k=v&k=v", then the report key. */
    private static String sign(JSONObject payload) throws Exception {
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = payload.keys(); it.hasNext();) {
            keys.add(it.next());
        }
        // The sign is left out of its own input; remove is a no-op if the payload has no sign.
        keys.remove("sign");
        // Sorting makes the text independent of the JSONObject's key order, e.g. {server_id:s1,
        // role_id:r1} becomes "role_id=r1&server_id=s1".
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(payload.getString(key));
        }
        // The key is appended straight after the last pair with no separator before hashing.
        return CryptUtils.getMD5(text + "YOUR_SIGN_KEY");
    }

    @Test
    public void roleDataReachesAnalyticsSignedWhileReportingIsOn() throws Exception {
        GameHarness game = PlatformHarness.start();
        SdkManager sdk = SdkManager.getInstance();
        sdk.submitExtendData(game.activity, YZLogType.CREATE_ROLE, data("role_id", "r1", "server_id", "s1"));
        // Before init the call is refused with a toast, and the count of one at the next check
        // shows that nothing was queued either.
        assertEquals("未初始化", PlatformHarness.latestToast());
        PlatformHarness.init(game, PlatformHarness.config());
        Accounts account = new Accounts();
        account.setUuid("u-7");
        // The uuid set here is what the payload must carry as user_id.
        ConfigManager.getInstance().setAccounts(account);

        sdk.submitExtendData(game.activity, YZLogType.CREATE_ROLE, data("role_id", "r1", "server_id", "s1"));
        assertEquals(1, events("create_role").size());
        JSONObject payload = events("create_role").get(0);
        assertEquals("u-7", payload.getString("user_id"));
        assertEquals("r1", payload.getString("role_id"));
        assertEquals("s1", payload.getString("server_id"));
        // The expected value begins with PlatformHarness.APP_ID, 2001, which is the app id the
        // config gave init.
        assertEquals("2001_0_0", payload.getString("cps_id"));
        // Recomputing the sign over the fields actually received means any field added or changed
        // between signing and arrival makes the two differ.
        assertEquals(sign(payload), payload.getString("sign"));

        // once a day per user; a call without server_id does not use the day up
        sdk.submitExtendData(game.activity, YZLogType.ENTER_GAME, data());
        sdk.submitExtendData(game.activity, YZLogType.ENTER_GAME, data("server_id", "s1"));
        sdk.submitExtendData(game.activity, YZLogType.ENTER_GAME, data("server_id", "s2"));
        // The empty call and the s2 call both add nothing, so only the s1 event counts, as the
        // next line checks.
        assertEquals(1, events("enter_game").size());
        assertEquals("s1", events("enter_game").get(0).getString("server_id"));


        // while reporting is off the event is kept, not sent
        sdk.setReportEnable(false);
        sdk.submitExtendData(game.activity, YZLogType.CREATE_ROLE, data("role_id", "r2", "server_id", "s1"));
        // Still one: only the r1 event from before, with r2 held back while reporting was off.
        assertEquals(1, events("create_role").size());
        sdk.setReportEnable(true);
    }
}

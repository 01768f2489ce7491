/*
 * Sends stats events both through the game's "stats" module and directly through StatsInternal,
 * then polls AnalyticsService.events() to check which fields arrived: label, description, the
 * extra JSON and the device package name. One test stops the server to check that a report is held
 * in DataHandler and delivered after a restart. Another checks getDeviceInfo, the network report
 * and both HTTP DNS paths. awaitEvent idles the harness while it polls; received does a single
 * check without waiting.
 */
package com.elvano.bcore.module.stat;

import static com.elvano.idlewar.china.GameHarness.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.internal.DataHandler;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.idlewar.china.GameHarness;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.AnalyticsService;
import server.StandInServer;

/**
 * The "stats" module as the game calls it, and StatsInternal as the platform and xsdk call it:
 * events reach the analytics stand-in with the device info.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsModuleTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /** The last event with this id the stand-in received (waits 30 s at most). */
    private static JsonObject awaitEvent(String eventId) {
        // Polls until a 30000 ms deadline. Each pass first idles the harness so queued work runs,
        // then scans the list from the newest event down, so the latest match wins.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            GameHarness.idle();
            for (int i = AnalyticsService.events().size() - 1; i >= 0; i--) {
                JsonObject event = AnalyticsService.events().get(i);
                if (eventId.equals(event.get("event_id").getAsString())) {
                    return event;
                }
            }
            // Pauses 10 ms between passes, so a 30 s deadline allows at most about 3000 passes.
            sleep(10);
        }
        throw new AssertionError("no event " + eventId);
    }

    /**
     * Checks only the events already received, with no idling or waiting.
     */
    private static boolean received(String eventId) {
        for (JsonObject event : AnalyticsService.events()) {
            if (eventId.equals(event.get("event_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Wraps an interruption as an unchecked exception, so the helpers need not declare
            // InterruptedException.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject extra(JsonObject event) {
        // The "extra" field arrives as a JSON string, so it is parsed a second time to read its
        // keys.
        return JsonParser.parseString(event.get("extra").getAsString()).getAsJsonObject();
    }

    @Test
    public void reportsReachTheServerAndWaitInTheDatabaseWhileItIsDown() {
        GameHarness game = GameHarness.start();
        // This report carries no event_label; the check after level_up has arrived confirms it
        // never reached the server.
        game.call("stats", "report", params("event_id", "no_label"));
        game.call("stats", "report", params("event_id", "level_up", "event_label", "game", "desc", "lv 3", "extra", "{\"level\":3}"));
        JsonObject event = awaitEvent("level_up");
        assertEquals("game", event.get("event_label").getAsString());
        assertEquals("lv 3", event.get("event_desc").getAsString());
        assertEquals(3, extra(event).get("level").getAsInt());
        assertEquals("com.elvano.idlewar.china", event.getAsJsonObject("device").get("package_name").getAsString());
        assertFalse(received("no_label"));

        // In reportCustomData, the game_id of "9" arrives as "1", and package_name is added inside
        // the extra rather than only under device.
        game.call("stats", "reportCustomData", params("event_id", "shop", "event_label", "game", "extra", "{\"item\":\"sword\",\"game_id\":\"9\"}"));
        JsonObject custom = extra(awaitEvent("shop"));
        assertEquals("sword", custom.get("item").getAsString());
        assertEquals("1", custom.get("game_id").getAsString());
        assertEquals("com.elvano.idlewar.china", custom.get("package_name").getAsString());

        // Stops the server, then waits up to 30 s for DataHandler to hold the undelivered report.
        // The finally block restarts the server even if the assertion fails.
        StandInServer.stop();
        try {
            game.call("stats", "report", params("event_id", "offline", "event_label", "game"));
            long end = System.currentTimeMillis() + 30000;
            while (!DataHandler.getInstance().hasData() && System.currentTimeMillis() < end) {
                sleep(10);
            }
            assertTrue(DataHandler.getInstance().hasData());
        } finally {
            StandInServer.start();
        }
        // After the restart, the new "online" event arrives, and so does the stored "offline" one,
        // with its label.
        game.call("stats", "report", params("event_id", "online", "event_label", "game"));
        awaitEvent("online");
        assertEquals("game", awaitEvent("offline").get("event_label").getAsString());
    }

    @Test
    public void deviceInfoNetworkReportAndHttpDns() {
        GameHarness game = GameHarness.start();
        // getDeviceInfo answers synchronously; its return string is parsed directly, with no
        // await.
        JSONObject device = JsonUtils.parseObject(game.call("stats", "getDeviceInfo", params()));
        assertEquals("com.elvano.idlewar.china", device.getString("package_name"));
        assertEquals("WIFI", device.getString("net_type"));

        // reportNetworkInfo keeps op_id and error from the extra and adds a ping_info string
        // containing "received=10".
        game.call("stats", "reportNetworkInfo", params("event_id", "login_slow", "event_label", "net",
                "extra", "{\"host\":\"game.example\",\"op_id\":\"7\",\"error\":\"timeout\"}"));
        JsonObject extra = extra(awaitEvent("login_slow"));
        assertEquals("7", extra.get("op_id").getAsString());
        assertEquals("timeout", extra.get("error").getAsString());
        assertTrue(extra.get("ping_info").getAsString().contains("received=10"));

        // httpDNSParse answers asynchronously with code 1 and the ipv4 and ipv6 address arrays
        // under data.
        game.call("stats", "httpDNSParse", params("host", "game.example"));
        JSONObject dns = game.await("stats", "httpDNSParse");
        assertEquals(1, dns.getIntValue("code"));
        assertEquals("[\"10.0.0.1\",\"10.0.0.2\"]", dns.getJSONObject("data").getJSONArray("ipv4").toJSONString());
        assertEquals("[\"fd00::1\"]", dns.getJSONObject("data").getJSONArray("ipv6").toJSONString());

        // With isForeign set, the same host resolves to the same addresses, and an unknown host
        // answers code "2". The flag is reset in finally so that a failed assertion does not leave
        // it set for later tests.
        AnalysisSDK.getInstance().isForeign = true;
        try {
            game.call("stats", "httpDNSParse", params("host", "game.example"));
            dns = game.await("stats", "httpDNSParse").getJSONObject("data");
            assertEquals("[\"10.0.0.1\",\"10.0.0.2\"]", dns.getJSONArray("ipv4").toJSONString());
            assertEquals("[\"fd00::1\"]", dns.getJSONArray("ipv6").toJSONString());
            game.call("stats", "httpDNSParse", params("host", "unknown.example"));
            assertEquals("2", game.await("stats", "httpDNSParse").getString("code"));
        } finally {
            AnalysisSDK.getInstance().isForeign = false;
        }
    }

    @Test
    public void internalReportsCarryTheLabelAndTheDeviceInfo() {
        GameHarness.start();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("role_id", "r9");
        extra.put("os", "custom");
        // StatsInternal.report takes the event id, a description, a stack string and an extra map,
        // which are checked below as event_desc, stack and the parsed extra.
        StatsInternal.getInstance().report("LoginVerify", "login check", "trace", extra);
        JsonObject event = awaitEvent("LoginVerify");
        assertEquals("login check", event.get("event_desc").getAsString());
        assertEquals("trace", event.get("stack").getAsString());
        // No label is passed to this call, yet the event arrives with a non-empty event_label.
        assertFalse(event.get("event_label").getAsString().isEmpty());
        JsonObject data = extra(event);
        // The map values arrive unchanged, including an "os" key the caller set, and package_name
        // is added beside them.
        assertEquals("r9", data.get("role_id").getAsString());
        assertEquals("custom", data.get("os").getAsString());
        assertEquals("com.elvano.idlewar.china", data.get("package_name").getAsString());
    }
}

/*
 * Starts the game, which starts the YAD collector, then sends open, register, login and pay events
 * and reads them back from YadService as the collector received them. Then it stops StandInServer,
 * sends a level event and waits for it to appear in the collector's QueueFile. A new
 * QueueFileSender over that file runs while the server is down; once the server is restarted the
 * level event must arrive. Config.BADNETWORK_RESEND_DELAY is lowered to 1 for the offline part and
 * set to 600 at the end.
 */
package com.taltavel.yad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.squareup.tape.QueueFile;
import com.taltavel.yad.core.Config;
import com.taltavel.yad.core.EventCollectorCore;
import com.taltavel.yad.core.QueueFileSender;
import com.taltavel.yad.model.Identity;
import com.taltavel.yad.model.Pay;
import com.elvano.idlewar.china.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.YadService;

/**
 * The YAD collector, started by the YAD ad plug-in: events go to the collector stand-in, and wait
 * in the queue file while it cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class YADTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /** The event with this id of this account that the collector kept (waits 30 s at most). */
    private static JsonObject awaitEvent(String eid, String account) {
        // Polls every 10 ms for up to 30 s; a null account matches any event with this eid,
        // otherwise identity.account must equal it.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (JsonObject event : YadService.events()) {
                JsonObject identity = event.getAsJsonObject("identity");
                if (eid.equals(event.get("eid").getAsString())
                        && (account == null || identity != null && account.equals(identity.get("account").getAsString()))) {
                    return event;
                }
            }
            sleep(10);
        }
        // The failure message lists every event the collector received.
        throw new AssertionError("no event " + eid + " in " + YadService.events());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void eventsArePostedAndWaitInTheQueueFileWhileTheCollectorIsDown() throws Exception {
        GameHarness.start();
        Identity player = new Identity("acct-1", "s1", 3, "r1");
        YAD.openEvent(null);
        YAD.registerEvent(player, null);
        YAD.loginEvent(player, null);
        // The pay event reaches the collector with eid "recharge".
        YAD.payEvent(player, new Pay("order-1", 6f), null);

        JsonObject open = awaitEvent("open", null);
        assertEquals(1, open.get("gameId").getAsInt());
        // The open event has no identity, hence a null account above; its device block must have a
        // non-empty oaid and network "wifi".
        assertFalse(open.getAsJsonObject("device").get("oaid").getAsString().isEmpty());
        assertEquals("wifi", open.getAsJsonObject("device").get("network").getAsString());
        awaitEvent("register", "acct-1");
        assertEquals("s1", awaitEvent("login", "acct-1").getAsJsonObject("identity").get("server_id").getAsString());
        assertEquals("order-1", awaitEvent("recharge", "acct-1").getAsJsonObject("pay").get("order_id").getAsString());

        QueueFile queue = EventCollectorCore.getInstance().getQueueFileCache();
        // A static shared by the whole JVM, lowered so failed sends are retried after a short
        // delay.
        Config.BADNETWORK_RESEND_DELAY = 1;
        StandInServer.stop();
        try {
            YAD.levelEvent(new Identity("acct-2", "s1", 4, "r2"), null);
            long end = System.currentTimeMillis() + 30000;
            // Waits until the failed send has left the event in the queue file.
            while (queue.size() == 0 && System.currentTimeMillis() < end) {
                sleep(10);
            }
            assertTrue(queue.size() > 0);
            // what the next start does: send the queue file, which keeps what still fails
            new QueueFileSender(queue);
            // The 500 ms pause lets the sender try while the server is still stopped; finally
            // restarts the server even if an assert failed.
            sleep(500);
        } finally {
            StandInServer.start();
        }
        // The level event keeps its identity, so level reads 4.
        assertEquals(4, awaitEvent("level", "acct-2").getAsJsonObject("identity").get("level").getAsInt());
        Config.BADNETWORK_RESEND_DELAY = 600;
    }
}

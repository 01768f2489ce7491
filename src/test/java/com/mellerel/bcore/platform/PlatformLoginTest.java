/*
 * Drives login and logout through the "platform" module of a started game using PlatformGame, and
 * checks the callbacks the game receives. Each test first calls PlatformGame.start, which clears
 * the module's singletons and waits for init. The main path accepts the agreement and logs in as a
 * new guest. It then matches the Base64 osdk_ticket against the uuid and the stats account, and
 * waits for the toolbar. Other tests cover a refused agreement (-10105), a fourth login in a row
 * that answers 429 and shows a QueueUtil dialog, and logout followed by a login from the SDK
 * screen left open.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.module.login.LoginScreens;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.framework.queue.QueueUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Jobs 2 and 3: login through the user agreement, the SDK's screens and the platform's verify
 * (queue and refusal included); logout and switching account with the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void theAcceptedAgreementLeadsToTheSdkLoginWhoseVerifiedSessionLogsInAndOpensTheToolbar() throws Exception {
        GameHarness game = PlatformGame.start("1");
        JSONObject login = PlatformGame.login(game);
        assertEquals(1, login.getIntValue("code"));
        assertEquals("login success", login.getString("msg"));
        JSONObject data = login.getJSONObject("data");
        assertEquals(1, data.getIntValue("status"));
        // The uuid sits two levels down, at login.data.data.uuid.
        String uuid = data.getJSONObject("data").getString("uuid");
        // the platform's ids for the stats and its requests: its user id, and the SDK's account
        JSONObject ticket = JsonUtils.parseObject(new String(android.util.Base64.decode(data.getString("osdk_ticket"), 0)));
        // The ticket is Base64 (flag 0 is Base64.DEFAULT) of a JSON object whose osdk_user_id is
        // the uuid; its user_id is the value PlatformData keeps as the stats account.
        assertEquals(uuid, ticket.getString("osdk_user_id"));
        assertEquals(ticket.getString("user_id"), PlatformData.getInstance().getStatsData().get("account"));
        // The toolbar appears later, so until steps the main looper in 10 ms slices for up to 30 s
        // instead of asserting at once.
        assertTrue(PlatformGame.until(() -> SdkManager.getInstance().createToolbar().isShown()));
        // hasFloatWindow answers straight from call, as the string "true", with no callback to
        // await.
        assertEquals("true", game.call("platform", "hasFloatWindow", GameHarness.params()));
    }

    @Test
    public void aRefusedAgreementCancelsTheLoginAndAsksAgainNextTime() throws Exception {
        GameHarness game = PlatformGame.start("1");
        game.call("platform", "login", GameHarness.params());
        // The latest dialog here is the agreement; tapping 拒绝 cancels the login.
        PlatformGame.tap("拒绝");
        JSONObject login = PlatformGame.await(game, "login");
        assertEquals(-10105, login.getIntValue("code"));
        assertEquals("login cancel", login.getString("msg"));
        // The refusal is not remembered: the next login shows a dialog again.
        game.call("platform", "login", GameHarness.params());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAccountVerifiedTooOftenQueuesAndItsLoginAnswers429() throws Exception {
        GameHarness game = PlatformGame.start("1");
        assertEquals(1, PlatformGame.login(game).getIntValue("code"));
        // the stored guest logs in again by its session (verify_per_minute=3 of platform.properties)
        for (int i = 2; i <= 4; i++) {
            // i numbers the attempts counting the first login, so attempts 2 and 3 answer 1 and
            // attempt 4 answers 429; LoginScreens.next takes the SDK screen that opens, and one
            // second of looper time lets the stored session go on.
            game.call("platform", "login", GameHarness.params());
            LoginScreens.next();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            JSONObject login = PlatformGame.await(game, "login");
            assertEquals(i < 4 ? 1 : 429, login.getIntValue("code"));
        }
        Dialog queue = null;
        // Every dialog shown so far is scanned, and the last one that is a QueueUtil is kept as
        // the queue dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof QueueUtil) queue = dialog;
        }
        assertTrue(queue.isShowing());
        // it counts down 4 to 18 s, then closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(queue.isShowing());
    }

    @Test
    public void logoutClosesTheToolbarAndTheSwitchScreensLoginAnswersTheGameAgain() throws Exception {
        GameHarness game = PlatformGame.start("1");
        // The first login's ticket is kept to compare with the login after logout.
        String user = PlatformGame.login(game).getJSONObject("data").getString("osdk_ticket");
        assertTrue(PlatformGame.until(() -> SdkManager.getInstance().createToolbar().isShown()));

        game.call("platform", "logout", GameHarness.params());
        JSONObject logout = PlatformGame.await(game, "logout");
        assertEquals(1, logout.getIntValue("code"));
        assertFalse(SdkManager.getInstance().createToolbar().isShown());
        // After logout the game data holds no account id.
        assertNull(PlatformData.getInstance().getGameData().getAccountId());

        // Logout leaves an SDK screen open; tapping 登录 on it logs the stored account in again, so
        // its ticket equals the first.
        LoginScreens.click(LoginScreens.next(), "登录");
        JSONObject login = PlatformGame.await(game, "login");
        assertEquals(1, login.getIntValue("code"));
        assertEquals(user, login.getJSONObject("data").getString("osdk_ticket"));
        assertTrue(PlatformGame.until(() -> SdkManager.getInstance().createToolbar().isShown()));
    }
}

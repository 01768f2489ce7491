/*
 * Drives the xsdk module, which lists game servers and stores roles on the server started by
 * StandInServer, through GameHarness. Role writes from createRole and updateRole go into the local
 * GSDBUtil table and are uploaded in the background, so tests call awaitUploaded before reading
 * roles back. serverRole then queries the server directly through GSHttpsUtil, the view another
 * device would get. Replies carry a code: 1 for success, -1 for a missing key, and negative SDK
 * codes for failures such as a wrong key or an unreachable server.
 */
package com.elvano.bcore.module.xsdk;

import static com.elvano.idlewar.china.GameHarness.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.gserver.GServerSDK;
import com.elvano.gserver.entity.GSRespRoleResult;
import com.elvano.gserver.entity.GSResqRole;
import com.elvano.gserver.utils.GSDBUtil;
import com.elvano.gserver.utils.GSHttpsUtil;
import com.elvano.idlewar.china.GameHarness;
import com.mellerel.openapi.MelleRel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

import server.StandInServer;

/**
 * The "xsdk" module: game servers and roles, called as the game calls them, against the stand-in
 * server's GServerService.
 */
@RunWith(RobolectricTestRunner.class)
public class XSDKModuleTest {

    @After
    public void finishRequests() {
        // Drains pending uploads and queries so that their answers do not reach the next test's
        // harness.
        GameHarness.finishRequests();
    }

    private GameHarness game;

    @Before
    public void start() {
        // Each test gets a fresh activity and callback list. Each test also uses its own user id
        // (u2 to u6), so the role lists of different tests stay apart.
        game = GameHarness.start();
    }

    /**
     * Builds a role call for game 1 and operator 1 with VIP grade 0 and a fixed creation time,
     * which queryRoles later checks comes back as given.
     */
    private static Map<String, Object> role(String user, String server, String roleId, String name, String level) {
        return params("yz_game_id", "1", "opid", "1", "osdk_user_id", user, "server_id", server, "role_id", roleId,
                "role_name", name, "level", level, "vip_grade", "0", "roleCreateTime", "1700000000");
    }

    /** Idles until no role waits for upload. */
    private void awaitUploaded() {
        // Polls the pending-upload rows for game 1 and operator 1. It idles the main looper
        // between polls so the upload's answer is handled, and fails the test after 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!GSDBUtil.getInstance(game.activity).queryUpdateData("1", "1").isEmpty()) {
            assertTrue("upload did not finish", System.currentTimeMillis() < end);
            GameHarness.idle();
        }
    }

    /** The user's role as the server holds it (another device's view), or null. */
    private GSResqRole serverRole(String user, String roleId) {
        // The one-element array lets the anonymous callback hand its result out to this method.
        GSRespRoleResult[] result = new GSRespRoleResult[1];
        GSHttpsUtil.getInstance().queryRolesForUid("1", user, "1", true, new GSHttpsUtil.HRoleBack() {
            @Override
            public void onFailure(Exception e, String s) {
                // A failed query becomes a test failure rather than a null role.
                throw new AssertionError(s);
            }

            @Override
            public void onSuccess(GSRespRoleResult r) {
                result[0] = r;
            }
        });
        // Waits up to 30 s. If no answer arrives, result[0] stays null and the dereference below
        // fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            GameHarness.idle();
        }
        // A non-zero retCode is treated as an empty list, so the method returns null just as it
        // does for an absent role.
        for (GSResqRole role : result[0].getRetCode() == 0 ? result[0].getData() : new ArrayList<GSResqRole>()) {
            if (role.getRoleId().equals(roleId)) {
                return role;
            }
        }
        return null;
    }

    @Test
    public void serverPagesWithColumnsAndRecommendedServersFromTheCache() {
        // Page 2 with page size 2 over 5 servers holds the third and fourth servers, so the first
        // entry is server 3. backColums asks for server_url; op_sid still appears, while
        // socket_domain comes back null.
        game.call("xsdk", "queryServers", params("yz_game_id", "1", "opid", "1", "opgameid", "0",
                "pageSize", "2", "pageNo", "2", "backColums", "[\"server_url\"]"));
        JSONObject page = game.await("xsdk", "queryServers");
        assertEquals(1, page.getIntValue("code"));
        assertEquals(5, page.getJSONObject("data").getIntValue("totalCount"));
        JSONArray list = page.getJSONObject("data").getJSONArray("list");
        assertEquals(2, list.size());
        assertEquals("3", list.getJSONObject(0).getString("server_id"));
        assertEquals("https://s3.idlewar.example", list.getJSONObject(0).getString("server_url"));
        assertEquals("1003", list.getJSONObject(0).getString("op_sid"));
        assertNull(list.getJSONObject(0).getString("socket_domain"));

        Map<String, Object> reco = params("yz_game_id", "1", "opid", "1", "opgameid", "", "isCache", "1");
        game.call("xsdk", "queryRecoServers", reco);
        list = game.await("xsdk", "queryRecoServers").getJSONObject("data").getJSONArray("list");
        assertEquals("hot", list.getJSONObject(2).getString("new_style"));
        assertEquals("2", list.getJSONObject(4).getString("new_style"));
        // within the cache time the answer comes from gsdkv2_d at once, before any request could return
        MelleRel.invokeString("xsdk", "queryRecoServers", reco);
        // Calling MelleRel.invokeString directly skips the harness's looper idle. A callback that
        // is already present therefore proves the reply was delivered synchronously.
        assertEquals(1, game.callbacks.size());
        assertEquals("hot", game.await("xsdk", "queryRecoServers").getJSONObject("data").getJSONArray("list")
                .getJSONObject(2).getString("new_style"));
        // With isCache 0 no reply is queued at once. The empty list shows the reply waits for the
        // network request, which await then collects with code 1.
        reco.put("isCache", "0");
        MelleRel.invokeString("xsdk", "queryRecoServers", reco);
        assertTrue(game.callbacks.isEmpty());
        assertEquals(1, game.await("xsdk", "queryRecoServers").getIntValue("code"));
    }

    @Test
    public void createdUpdatedAndEnteredRolesComeBackWithTheirServerInfo() {
        // Creates roles r1 on server 1 and r2 on server 3, then renames and levels r2 and enters
        // the game with it. Awaiting each upload keeps the queued writes in order.
        game.call("xsdk", "createRole", role("u2", "1", "r1", "Ann", "3"));
        game.call("xsdk", "createRole", role("u2", "3", "r2", "Bob", "1"));
        awaitUploaded();
        game.call("xsdk", "updateRole", role("u2", "3", "r2", "Bobby", "4"));
        awaitUploaded();
        game.call("xsdk", "enterGame", role("u2", "3", "r2", "Bobby", "4"));

        Map<String, Object> query = params("yz_game_id", "1", "opid", "1", "osdk_user_id", "u2", "opgameid", "0");
        game.call("xsdk", "queryLastRole", query);
        JSONObject last = game.await("xsdk", "queryLastRole");
        assertEquals(1, last.getIntValue("code"));
        assertEquals("r2", last.getJSONObject("data").getString("role_id"));
        assertEquals("Bobby", last.getJSONObject("data").getString("role_name"));
        assertEquals(4, last.getJSONObject("data").getIntValue("level"));
        // Each role comes back with its server's details under serverInfo, here server 3's name.
        assertEquals("S3 Frost", last.getJSONObject("data").getJSONObject("serverInfo").getString("server_name"));

        game.call("xsdk", "queryRoles", query);
        JSONArray roles = game.await("xsdk", "queryRoles").getJSONArray("data");
        assertEquals(2, roles.size());
        // r1, created first and never entered, is the second entry of the list.
        assertEquals("r1", roles.getJSONObject(1).getString("role_id"));
        assertEquals("1700000000", roles.getJSONObject(1).getString("roleCreateTime"));
        assertEquals("S1 Dawn", roles.getJSONObject(1).getJSONObject("serverInfo").getString("server_name"));
        // The rename has also reached the server, as a direct query for the user shows.
        assertEquals("Bobby", serverRole("u2", "r2").getRoleName());
    }

    @Test
    public void deletedRolesAnswerSuccessAndUnknownRolesTheFailure() {
        game.call("xsdk", "createRole", role("u3", "1", "r1", "Ann", "3"));
        game.call("xsdk", "createRole", role("u3", "2", "r2", "Bob", "3"));
        game.call("xsdk", "createRole", role("u3", "3", "r3", "Cid", "3"));
        awaitUploaded();

        // deleteRole and deleteRoleNew both answer code 1 and remove just the named role, so r3
        // remains.
        game.call("xsdk", "deleteRole", role("u3", "1", "r1", "Ann", "3"));
        assertEquals(1, game.await("xsdk", "deleteRole").getIntValue("code"));
        game.call("xsdk", "deleteRoleNew", role("u3", "2", "r2", "Bob", "3"));
        assertEquals(1, game.await("xsdk", "deleteRoleNew").getIntValue("code"));
        assertNull(serverRole("u3", "r1"));
        assertNull(serverRole("u3", "r2"));
        assertEquals("Cid", serverRole("u3", "r3").getRoleName());

        // Deleting a role again, or one that was never created, answers -610 from either action.
        game.call("xsdk", "deleteRole", role("u3", "1", "r1", "Ann", "3"));
        assertEquals(-610, game.await("xsdk", "deleteRole").getIntValue("code"));
        game.call("xsdk", "deleteRoleNew", role("u3", "9", "r9", "Zed", "3"));
        assertEquals(-610, game.await("xsdk", "deleteRoleNew").getIntValue("code"));
    }

    @Test
    public void updateIntervalThrottlesUploadsAndMissingKeysAnswerMinusOne() {
        // With a 900 s interval the create and the first update both upload. A second update
        // within the interval stays in the pending table, and the server keeps grade 2.
        game.call("xsdk", "setUpdateInterval", params("seconds", "900"));
        game.call("xsdk", "createRole", role("u4", "1", "r1", "Ann", "1"));
        awaitUploaded();
        game.call("xsdk", "updateRole", role("u4", "1", "r1", "Ann", "2"));
        awaitUploaded();
        assertEquals(2, serverRole("u4", "r1").getGrade());
        game.call("xsdk", "updateRole", role("u4", "1", "r1", "Ann", "3"));
        assertFalse(GSDBUtil.getInstance(game.activity).queryUpdateData("1", "1").isEmpty());
        assertEquals(2, serverRole("u4", "r1").getGrade());
        // With a negative interval the next update is no longer held back, and grade 4 reaches the
        // server.
        game.call("xsdk", "setUpdateInterval", params("seconds", "-5"));
        game.call("xsdk", "updateRole", role("u4", "1", "r1", "Ann", "4"));
        awaitUploaded();
        assertEquals(4, serverRole("u4", "r1").getGrade());

        // queryRoles without osdk_user_id, and deleteRole without role_id, both answer -1 through
        // their callbacks.
        game.call("xsdk", "queryRoles", params("yz_game_id", "1", "opid", "1"));
        assertEquals(-1, game.await("xsdk", "queryRoles").getIntValue("code"));
        Map<String, Object> noRoleId = role("u4", "1", "r1", "Ann", "4");
        noRoleId.remove("role_id");
        game.call("xsdk", "deleteRole", noRoleId);
        assertEquals(-1, game.await("xsdk", "deleteRole").getIntValue("code"));
    }

    @Test
    public void badSignsAndAnUnreachableServerGiveFailureReplies() {
        // init with no parameters returns null directly and -7 in its callback.
        assertNull(game.call("xsdk", "init", params()));
        assertEquals(-7, game.await("xsdk", "init").getIntValue("code"));
        // Re-initialising with a key the server does not accept makes the next query answer -613.
        // The following init restores the accepted key.
        GServerSDK.getInstance().init("gs1001", "not-the-key", "1");
        game.call("xsdk", "queryRoles", params("yz_game_id", "1", "opid", "1", "osdk_user_id", "u6", "opgameid", "0"));
        assertEquals(-613, game.await("xsdk", "queryRoles").getIntValue("code"));

        GServerSDK.getInstance().init("gs1001", "stand-in-gserver-key", "1");
        // A role is uploaded before the server stops, so queryLastRole has a user to ask about.
        // With the server gone, both it and queryServers answer -601.
        game.call("xsdk", "createRole", role("u5", "1", "r1", "Ann", "1"));
        awaitUploaded();
        StandInServer.stop();
        try {
            game.call("xsdk", "queryLastRole", params("yz_game_id", "1", "opid", "1", "osdk_user_id", "u5"));
            assertEquals(-601, game.await("xsdk", "queryLastRole").getIntValue("code"));
            game.call("xsdk", "queryServers", params("yz_game_id", "1", "opid", "9", "opgameid", "0"));
            assertEquals(-601, game.await("xsdk", "queryServers").getIntValue("code"));
        } finally {
            StandInServer.start();
        }
    }
}

/*
 * Exercises each action of the tools module through GameHarness, which starts the activity, calls
 * MelleRel and collects the engine callbacks. Synchronous actions are checked by the string that
 * call returns, with booleans coming back as "true" or "false". Asynchronous ones, the dialog
 * alert and getClientIPInfo, are checked by the JSON callback that await takes from the harness
 * queue. Each test starts its own harness, and the @After hook drains in-flight HTTP, bitmap and
 * AsyncTask work before the next test begins.
 */
package com.elvano.bcore.module.tools;

import static com.elvano.idlewar.china.GameHarness.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.idlewar.china.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import server.StandInServer;

/**
 * Job 3 of the start: every action of the "tools" module, called as the game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsModuleTest {

    @After
    public void finishRequests() {
        // Without this drain, a late HTTP answer from one test could arrive as a callback while
        // the next test is setting up its harness.
        GameHarness.finishRequests();
    }

    @Test
    public void appAndDeviceInfo() {
        GameHarness game = GameHarness.start();
        assertEquals("com.elvano.idlewar.china", game.call("tools", "getPackageName", params()));
        assertEquals("1", game.call("tools", "getVersionCode", params()));
        assertEquals("1.0", game.call("tools", "getVersionName", params()));
        assertEquals("IdleWar", game.call("tools", "getAppName", params()));
        // The two id forms differ in their tails: getDeviceId ends with two "_0" parts and
        // getNewDeviceId with one, and only those tails are compared.
        assertTrue(game.call("tools", "getDeviceId", params()).endsWith("_0_0"));
        assertTrue(game.call("tools", "getNewDeviceId", params()).endsWith("_0"));
        assertNotNull(game.call("tools", "getIMSIValue", params()));
        assertEquals(Locale.getDefault().getCountry(), game.call("tools", "getCountry", params()));
        assertEquals("en-US", game.call("tools", "getLanguage", params()));
        // An absent meta-data key answers null, unlike config getValue, which answers an empty
        // string for an unknown key.
        assertNull(game.call("tools", "getMetaData", params("key", "no_such_meta")));
        JSONObject collection = JsonUtils.parseObject(game.call("tools", "getCollectionData", params()));
        assertEquals("com.elvano.idlewar.china", collection.getString("bundle_id"));
        assertEquals("0", collection.getString("idfv"));
        // With nothing stored the id reads as "0". Writing elvano_id into the yzid_sp_name
        // preferences changes the next answer, so the action reads the preference on every call.
        assertEquals("0", game.call("tools", "getElvanoId", params()));
        game.activity.getSharedPreferences("yzid_sp_name", 0).edit().putString("elvano_id", "77").commit();
        assertEquals("77", game.call("tools", "getElvanoId", params()));
    }

    @Test
    public void savedDataComesBackWholeAcrossReadChunks() {
        GameHarness game = GameHarness.start();
        // 700 repeats give 1400 CJK characters, which is 4200 bytes in UTF-8. The whole value must
        // come back unchanged wherever the reader splits it.
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < 700; i++) {
            value.append("数据");
        }
        assertEquals("true", game.call("tools", "saveData", params("key", "k1", "value", value.toString())));
        assertEquals("true", game.call("tools", "saveData", params("key", "k2", "value", "v2")));
        assertEquals(value.toString(), game.call("tools", "getData", params("key", "k1")));
        assertEquals("v2", game.call("tools", "getData", params("key", "k2")));
        // An unknown key answers null.
        assertNull(game.call("tools", "getData", params("key", "missing")));
        // saveData without a value answers "false".
        assertEquals("false", game.call("tools", "saveData", params("key", "k3")));
    }

    @Test
    public void clipboardAndScreenLight() {
        GameHarness game = GameHarness.start();
        assertEquals("true", game.call("tools", "copyToClipboard", params("value", "invite-42")));
        ClipboardManager clipboard = (ClipboardManager) game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // 1.5 lies above the allowed range. The window brightness ends at its maximum of 1.0 and
        // the system setting at its maximum of 255, so both places are written.
        assertEquals("true", game.call("tools", "setScreenLight", params("value", "1.5")));
        assertEquals(1.0f, game.activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(255, Settings.System.getInt(game.activity.getContentResolver(), "screen_brightness", -1));
        // A call without a value answers "false".
        assertEquals("false", game.call("tools", "setScreenLight", params()));
    }

    @Test
    public void alertShowsAToastOrADialogWhoseButtonAnswers() {
        GameHarness game = GameHarness.start();
        // With only tools_content the alert is a toast shown at once, and a call with no content
        // answers "false".
        assertEquals("true", game.call("tools", "alert", params("tools_content", "saved")));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals("false", game.call("tools", "alert", params()));

        // A title plus "|"-separated button labels makes it a dialog instead. The call answers
        // "true" at once, and the clicked label comes later as the callback's data with code 1.
        assertEquals("true", game.call("tools", "alert",
                params("tools_title", "Quit?", "tools_content", "Leave the game", "tools_button", "Stay|Leave")));
        // The dialog is the root view added last to the window manager, so its buttons are
        // searched for there.
        Button leave = findButton(GameHarness.topWindow(), "Leave");
        leave.performClick();
        JSONObject result = game.await("tools", "alert");
        assertEquals(1, result.getIntValue("code"));
        assertEquals("Leave", result.getString("data"));
    }

    @Test
    public void clientIpInfoComesFromTheServerOrReportsTheFailure() {
        GameHarness game = GameHarness.start();
        // The lookup is asynchronous: call returns null, and the server's answer arrives in the
        // callback as a JSON string inside data.
        assertNull(game.call("tools", "getClientIPInfo", params()));
        JSONObject result = game.await("tools", "getClientIPInfo");
        assertEquals(1, result.getIntValue("code"));
        assertEquals("127.0.0.1", JsonUtils.parseObject(result.getString("data")).getString("ip"));

        // With the server stopped the request fails with TOOLS_IPINFO_FAILURE. The finally block
        // restarts the server so that later tests find it running.
        StandInServer.stop();
        try {
            game.call("tools", "getClientIPInfo", params());
            assertEquals(BCoreCode.TOOLS_IPINFO_FAILURE, game.await("tools", "getClientIPInfo").getIntValue("code"));
        } finally {
            StandInServer.start();
        }
    }

    /**
     * Depth-first search of a view tree for the first Button whose text equals text exactly,
     * children in index order. It returns null when no button matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

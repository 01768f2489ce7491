/*
 * Starts the game with the platform module through PlatformGame.start("1"), then checks the
 * module's answers. These cover init (SDK initialised, logo toast, agreement URLs in preferences),
 * the exit confirmation on the current activity, and notch info. They also cover the su plug-in
 * tools: loginVerify and getOrderId answer through the module's callbacks, and getOtherInfo
 * answers through its own callback. Dialogs are answered by tapping their button text, and module
 * callbacks are awaited by action name. The @After hook finishes outstanding requests.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.widget.ImageView;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.idlewar.china.MainActivity;
import com.elvano.sdk.platform.module.init.InitManager;
import com.elvano.su.platform.utils.BaseTools.IOtherJsonCallBack;
import com.elvano.su.platform.utils.PluginDomain;
import com.elvano.su.platform.utils.PluginTools;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.framework.constant.PreferenceTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jobs 1, 5 and 7: init with the splash logo and the agreement URLs, the exit confirm, the notch
 * info and the su plug-in tools' login verify and order through the module's callbacks, and their
 * other info from the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformModuleTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void initStartsTheSdkShowsTheLogoAndKeepsTheAgreementUrls() throws Exception {
        GameHarness game = PlatformGame.start("1");
        assertTrue(InitManager.getInstance().isInitialized());
        // The splash logo is shown as a toast whose view is an ImageView.
        assertTrue(ShadowToast.getLatestToast().getView() instanceof ImageView);
        // Init stores the agreement URLs and the privacy version in preferences under "privacy",
        // "services" and "privacyVersion".
        assertEquals("http://m.sdkvendor.example/agreement/privacy.html", PreferenceTools.getString(game.activity, "privacy"));
        assertEquals("http://m.sdkvendor.example/agreement/contract.html", PreferenceTools.getString(game.activity, "services"));
        assertEquals("v1.0.1", PreferenceTools.getString(game.activity, "privacyVersion"));
    }

    @Test
    public void exitAsksFirstCancelKeepsTheGameConfirmEndsIt() throws Exception {
        GameHarness game = PlatformGame.start("1");
        game.call("platform", "exit", GameHarness.params());
        // Cancelling answers exit with -142 and leaves the activity running.
        PlatformGame.tap("取消");
        assertEquals(-142, PlatformGame.await(game, "exit").getIntValue("code"));
        assertFalse(game.activity.isFinishing());

        game.call("platform", "exit", GameHarness.params());
        // Confirming finishes the activity and kills the process; ShadowProcess only records the
        // kill, so the test JVM goes on.
        PlatformGame.tap("确认");
        assertTrue(game.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitAsksOnTheActivityTheGameStartedAgain() throws Exception {
        GameHarness game = PlatformGame.start("1");
        game.call("platform", "exit", GameHarness.params());
        PlatformGame.tap("取消");
        assertEquals(-142, PlatformGame.await(game, "exit").getIntValue("code"));
        // A second MainActivity is started before the first finishes, so the next exit dialog has
        // to be built on the second one.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        game.activity.finish();

        game.call("platform", "exit", GameHarness.params());
        // The dialog's context is a ContextWrapper, so its base context is the one compared with
        // the new activity.
        assertSame(second.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        PlatformGame.tap("取消");
        assertEquals(-142, PlatformGame.await(game, "exit").getIntValue("code"));
    }

    @Test
    public void notchInfoAnswersThroughTheModule() throws Exception {
        GameHarness game = PlatformGame.start("1");
        game.call("platform", "getNotchInfo", GameHarness.params());
        JSONObject notch = PlatformGame.await(game, "getNotchInfo");
        assertEquals(1, notch.getIntValue("code"));
        // The Robolectric device has no notch, so data is hasNotch false with an empty rect list.
        assertEquals("{\"hasNotch\":false,\"notchRects\":[]}", notch.getJSONObject("data").toJSONString());
    }

    @Test
    public void thePluginToolsVerifyALoginAndGetAnOrderThroughTheModulesCallbacks() throws Exception {
        GameHarness game = PlatformGame.start("1");
        JSONObject login = PlatformGame.login(game);
        String uuid = login.getJSONObject("data").getJSONObject("data").getString("uuid");
        // a plug-in's own login data: a session the account service never gave is refused
        PluginTools.loginVerify(uuid, new org.json.JSONObject().put("uuid", uuid).put("token", "no-such-session"));
        JSONObject refused = PlatformGame.await(game, "login");
        assertEquals(2, refused.getIntValue("code"));

        List<String> orders = new ArrayList<String>();
        // The lambda records "pid orderId", which must be p6 and the same order id the module
        // reported with payOrderId.
        PluginTools.getOrderId("com.elvano.sdk.platform.SdkManager", 6, 0, "p6", "钻石", "cp-2",
                PlatformData.getInstance().getGameData(), (pid, orderId) -> orders.add(pid + " " + orderId));
        JSONObject order = PlatformGame.await(game, "payOrderId");
        assertEquals(1, order.getIntValue("code"));
        assertEquals("[p6 " + order.getString("data") + "]", orders.toString());
    }

    @Test
    public void thePluginsGetOtherInfoFromThePlatformForAVerifiedUser() throws Exception {
        GameHarness game = PlatformGame.start("1");
        PlatformGame.login(game);
        String userId = PlatformData.getInstance().getGameData().getAccountId();
        // TreeMap keeps the keys sorted; CopyOnWriteArrayList lets the callback add from any
        // thread while until reads the size.
        Map<String, String> ask = new TreeMap<String, String>();
        ask.put("osdk_conf_id", "1001");
        ask.put("sign_key", "plugin-key");
        ask.put("user_id", userId);
        List<String> answers = new CopyOnWriteArrayList<String>();
        IOtherJsonCallBack answer = (status, json) -> answers.add(status + " " + json);
        PluginTools.getOtherInfo(ask, answer);
        assertTrue(PlatformGame.until(() -> answers.size() == 1));
        // The same request through PluginDomain must give the same answer as PluginTools.
        PluginDomain.getOtherInfo(ask, answer);
        assertTrue(PlatformGame.until(() -> answers.size() == 2));
        // user_id "0" is no logged-in user, so the third answer is status 0 with 用户未登录.
        ask.put("user_id", "0");
        PluginTools.getOtherInfo(ask, answer);
        assertTrue(PlatformGame.until(() -> answers.size() == 3));
        // A verified user gets status 1 and a JSON of osdk_conf_id and user_id; sign_key is not
        // echoed.
        String data = "1 {\"osdk_conf_id\":\"1001\",\"user_id\":\"" + userId + "\"}";
        assertEquals(Arrays.asList(data, data, "0 用户未登录"), answers);
    }
}

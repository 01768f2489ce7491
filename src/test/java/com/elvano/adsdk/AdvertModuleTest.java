/*
 * Drives the "advert" module through GameHarness and checks, call by call, what each ad SDK
 * recorded in SdkCalls. One track event fans out to every listed plug-in in a fixed order. ad_open
 * waits for the phone-state permission and then either goes out after a grant or ends the app.
 * Activity pause and resume reach the plug-ins while a minute timer reports resumed time.
 * SdkCalls.take returns the calls recorded since the previous take, so each test takes once after
 * start-up to drop the start-up calls.
 */
package com.elvano.adsdk;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static com.elvano.idlewar.china.GameHarness.params;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvano.idlewar.china.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.SdkCalls;

/**
 * Module "advert": track events, the ad_open permission prompt and the lifecycle reach the ad
 * plug-ins listed in the module config, as their SDKs' stand-ins record.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertModuleTest {

    /**
     * Lets GameHarness finish the requests a test left running before the next test starts.
     */
    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    private static final String[] PHONE_STATE = { Manifest.permission.READ_PHONE_STATE };

    /**
     * Grants READ_PHONE_STATE before the game starts, so ad_open is not held for the prompt. It
     * then drops the calls recorded during start-up so that the test sees only its own.
     */
    private static GameHarness startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
        GameHarness game = GameHarness.start();
        SdkCalls.take();
        return game;
    }

    /**
     * Advances the main looper's clock by duration and runs each task that falls due, without
     * waiting in real time.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void trackReachesEveryListedPlugin() {
        GameHarness game = startGranted();
        // The expected list fixes both which plug-ins get each event and their order; any change
        // of order breaks the equality.
        game.call("advert", "track", params("event_id", "ad_register"));
        assertEquals(asList("BaiduAction.logAction(REGISTER)", "ActionUtils.onRegister(Mobile, true)",
                "GameReportHelper.onEventRegister(Mobile, true)", "TurboAgent.onRegister()",
                "GismSDK.onEvent(register{success=true, type=Mobile})"), SdkCalls.take());
        // The amount is given in yuan and reaches Baidu and ActionUtils in cents, so "6" becomes
        // 600, while GameReportHelper and TurboAgent receive 6.
        game.call("advert", "track", params("event_id", "ad_pay", "amount", "6", "productName", "gems", "productId ", "p1"));
        assertEquals(asList("BaiduAction.logAction(PURCHASE, {\"purchase_money\":600})",
                "ActionUtils.onPurchase(pay, gems, p1, 1, elvano, RMB, 600, true)",
                "GameReportHelper.onEventPurchase(gift, gems, p1, 1, elvano, RMB, true, 6)",
                "TurboAgent.onGameConsumption(6.0)", "TurboAgent.onPay(6.0)",
                "GismSDK.onEvent(pay{success=true, amount=6.0, content_type=普通商品, content_name=gems, content_id=1, "
                        + "content_num=1, pay_channel=acmepay, money_type=RMB})"), SdkCalls.take());
        // Of the five events, only role creation reaches PlayMad, as sendOpenEvent.
        game.call("advert", "track", params("event_id", "ad_createrole", "roleId", "r9"));
        assertEquals(asList("BaiduAction.logAction(CREATE_ROLE)", "ActionUtils.onCreateRole(r9)",
                "GameReportHelper.onEventCreateGameRole(r9)", "TurboAgent.onGameCreateRole(r9)",
                "PlayMad.sendOpenEvent()", "GismSDK.onEvent(role{})"), SdkCalls.take());
        // The account becomes the GDT user id and GismSDK's user_id.
        game.call("advert", "track", params("event_id", "ad_login", "account", "u7"));
        assertEquals(asList("BaiduAction.logAction(LOGIN)", "GDTAction.setUserUniqueId(u7)",
                "ActionUtils.onLogin(Mobile, true)", "GameReportHelper.onEventLogin(Mobile, true)",
                "GismSDK.onEvent(ad_login{user_id=u7})"), SdkCalls.take());
        // An event id with no mapping of its own is reported as a quest finish named by the id and
        // as an AppLog event with is_success "yes"; extendKey becomes extend_key.
        game.call("advert", "track", params("event_id", "tutorial", "extendKey", "k"));
        assertEquals(asList("ActionUtils.onQuestFinish(tutorial, tutorial, tutorial, 1, k, true)",
                "AppLog.onEventV3(tutorial, {\"extend_key\":\"k\",\"is_success\":\"yes\"})",
                "GismSDK.onEvent(tutorial{extendKey=k})"), SdkCalls.take());
    }

    @Test
    public void payWithCentsIsReported() {
        // "6.50" checks the cents: 650 goes to Baidu and ActionUtils, while GameReportHelper
        // receives only the whole yuan, 6. containsAll leaves the rest of the list unchecked.
        GameHarness game = startGranted();
        game.call("advert", "track", params("event_id", "ad_pay", "amount", "6.50", "productName", "gems", "productId", "p1"));
        List<String> calls = SdkCalls.take();
        assertTrue(calls.toString(), calls.containsAll(asList("BaiduAction.logAction(PURCHASE, {\"purchase_money\":650})",
                "ActionUtils.onPurchase(pay, gems, p1, 1, elvano, RMB, 650, true)",
                "GameReportHelper.onEventPurchase(gift, gems, p1, 1, elvano, RMB, true, 6)")));
    }

    @Test
    public void trackGateFollowsTheChannelFlagAndTheGameKey() {
        // Without the channel flag, an ad_levelup that carries the game key still reaches no
        // plug-in.
        GameHarness game = startGranted();
        game.call("advert", "track", params("event_id", "ad_levelup", "level", "3", "mellerelAdKey", "mellerel"));
        assertEquals(asList(), SdkCalls.take());
        PluginImplAds ads = PluginImplAds.getInstance();
        // Re-initialises the singleton with a GDT-only list whose extr sets supersdktrackad to
        // "1". From here ad_levelup passes only with the key, so level 3 is dropped and level 4
        // arrives, while "quest" passes without the key.
        ads.init(game.activity, "[{\"jar_name\":\"com.elvano.adsdkover.gdt.GdtImplAd\",\"extr\":{\"supersdktrackad\":\"1\"}}]");
        try {
            game.call("advert", "track", params("event_id", "ad_levelup", "level", "3"));
            game.call("advert", "track", params("event_id", "ad_levelup", "level", "4", "mellerelAdKey", "mellerel"));
            game.call("advert", "track", params("event_id", "quest"));
            assertEquals(asList("ActionUtils.onUpdateLevel(4)", "ActionUtils.onQuestFinish(quest, quest, quest, 1, null, true)"),
                    SdkCalls.take());
        } finally {
            // PluginImplAds is a process-wide singleton, so the flag the init set is cleared by
            // reflection even when an assertion fails; later tests then run ungated.
            ReflectionHelpers.setField(ads, "isMellerelTrackAd", false);
        }
    }

    @Test
    public void grantedPromptSendsTheHeldAdOpen() {
        // The permission is not granted, so ad_open is held until the prompt's result comes back.
        GameHarness game = GameHarness.start();
        SdkCalls.take();
        Intent ask = askForPhoneState(game);
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertEquals(PHONE_STATE[0], shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        // 8919 matches the REQUEST extra checked in askForPhoneState. A denial makes the prompt
        // start the explanation card for a result.
        prompt.onRequestPermissionsResult(8919, PHONE_STATE, new int[] { PERMISSION_DENIED });
        // refused: the card, then granted in the settings
        Intent card = shadowOf(prompt).getNextStartedActivityForResult().intent;
        ActivityController<AdSdkActivity> cardScreen = Robolectric.buildActivity(AdSdkActivity.class, card).setup();
        // While the card is up, nothing has been sent.
        assertEquals(asList(), SdkCalls.take());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
        // Pausing and resuming the card makes it check the permission again; now that it is
        // granted, the card finishes with result 200.
        cardScreen.pause().resume();
        assertEquals(200, shadowOf(cardScreen.get()).getResultCode());
        // The 200 is handed back link by link: from the card to the prompt, then from the prompt
        // to the game's activity, which then sends the held ad_open to each plug-in.
        shadowOf(prompt).receiveResult(card, 200, null);
        assertEquals(200, shadowOf(prompt).getResultCode());
        shadowOf(game.activity).receiveResult(ask, 200, null);
        assertEquals(asList("GDTAction.logAction(START_APP)", "AppLog.onEventV3(ad_open, {\"is_success\":\"yes\"})",
                "TurboAgent.onAppActive()", "GismSDK.onLaunchApp()"), SdkCalls.take());
    }

    @Test
    public void refusedPromptExitsTheApp() {
        GameHarness game = GameHarness.start();
        Intent ask = askForPhoneState(game);
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        prompt.onRequestPermissionsResult(8919, PHONE_STATE, new int[] { PERMISSION_DENIED });
        Intent card = shadowOf(prompt).getNextStartedActivityForResult().intent;
        AdSdkActivity cardScreen = Robolectric.buildActivity(AdSdkActivity.class, card).setup().get();
        // The button is looked up by its exact text, so a change of its label breaks this test.
        click(cardScreen.getWindow().getDecorView(), "狠心离开");
        assertEquals(-1, shadowOf(cardScreen).getResultCode());
        shadowOf(prompt).receiveResult(card, -1, null);
        assertEquals(-1, shadowOf(prompt).getResultCode());

        // The status starts at 1, so reading 0 afterwards proves that checkExit ran with status 0.
        int[] exitStatus = { 1 };
        SecurityManager before = System.getSecurityManager();
        // Every permission check is allowed except exit. Exit records the status and throws, so
        // System.exit hands control back to the test instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(game.activity).receiveResult(ask, -1, null);
        } catch (RuntimeException exited) {
            // System.exit stopped here
        } finally {
            // The manager is restored in finally so that later tests run with the previous one.
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        // Besides requesting the process exit, the game's activity is finishing.
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void lifecycleReachesThePluginsAndTheTrackerReportsResumedTime() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
        GameHarness game = GameHarness.start();
        List<String> calls = SdkCalls.take();
        assertTrue(calls.toString(), calls.containsAll(asList("AppLog.onResume(MainActivity)", "TurboAgent.onPageResume(MainActivity)")));
        // Only the call's shape is checked: a number and two booleans.
        assertTrue(calls.toString(), calls.stream().anyMatch(call -> call.matches("GismSDK\\.onDetection\\(\\d+, (true|false), (true|false)\\)")));
        // the timer reports each minute the time resumed since the last report
        Thread.sleep(30);
        // Thread.sleep spends real time, which the tracker measures. idleFor then moves the looper
        // clock a minute so the timer fires, and the report must cover at least those 30 ms.
        idleFor(Duration.ofSeconds(60));
        assertTrue(resumedMillis(SdkCalls.take()) >= 30);
        Thread.sleep(20);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game.activity);
        assertEquals(asList("AppLog.onPause(MainActivity)", "TurboAgent.onPagePause(MainActivity)"), SdkCalls.take());
        // paused: the next minute reports the rest and stops the timer
        idleFor(Duration.ofSeconds(60));
        // After the pause, the timer sends the remaining 20 ms or more once and then stops, so two
        // more minutes record nothing.
        assertTrue(resumedMillis(SdkCalls.take()) >= 20);
        idleFor(Duration.ofSeconds(120));
        assertEquals(asList(), SdkCalls.take());
    }

    /**
     * Requires exactly one recorded call: a GismSDK.onActivityTimes whose first number equals the
     * time listed for MainActivity, so all the resumed time in the report belongs to that one
     * activity. Returns that number.
     */
    private static long resumedMillis(List<String> calls) {
        Matcher report = Pattern.compile("GismSDK\\.onActivityTimes\\((\\d+), \\d+, "
                + "com\\.elvano\\.idlewar\\.china\\.MainActivity:(\\d+):\\d+\\|\\)").matcher(calls.get(0));
        assertTrue(calls.toString(), calls.size() == 1 && report.matches() && report.group(1).equals(report.group(2)));
        return Long.parseLong(report.group(1));
    }

    /** ad_open without the permission: after 2 s the game's activity opens the prompt. */
    private static Intent askForPhoneState(GameHarness game) {
        // Sends ad_open without the permission. After two seconds of looper time, the game's
        // activity starts PermissionActivity for a result with REQUEST 8919, and that intent is
        // returned so the prompt can be built from it.
        game.call("advert", "track", params("event_id", "ad_open"));
        idleFor(Duration.ofSeconds(2));
        Intent ask = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(8919, ask.getIntExtra("REQUEST", 0));
        return ask;
    }

    /**
     * Searches depth-first from view, clicks the first Button whose text equals text and returns
     * true, or returns false if no such button exists.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

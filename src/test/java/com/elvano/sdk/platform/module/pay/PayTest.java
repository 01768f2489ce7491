/*
 * Exercises SdkManager.pay and melleRelPay for a signed-in adult whose real name was checked
 * before each test. The pay helper catches the activity start that pay causes, checks it names
 * WebModel and runs it as a cashier SdkActivity. Tests then play the cashier page: they fetch its
 * HTML over HTTP, call methods of the WebView's yzsdk JavaScript interface by reflection and call
 * its WebViewClient directly. Pay results reach the shared results list through the callback, and
 * each test compares that list with the code, product and message it expects. PayManager's static
 * fields are reset before each test, and the @After hook finishes open requests.
 */
package com.elvano.sdk.platform.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.SignedIn;
import com.elvano.sdk.platform.common.plugin.PluginDialog;
import com.elvano.sdk.platform.module.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.PayService;
import server.StandInServer;

/**
 * SdkManager.pay as the platform module calls it: the cashier page from the stand-in, played by
 * calling the page's yzsdk bridge and its WebViewClient, and the host-run pay of melleRelPay.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /**
     * The game of the signed-in adult, set up before each test and shared by the pay helper.
     */
    GameHarness game;
    /**
     * Each pay callback appends "code productId message"; tests compare the whole list, so an
     * extra or missing callback fails them.
     */
    final List<String> results = new ArrayList<String>();

    @Before
    public void startLoggedIn() throws Exception {
        // PayManager keeps its Alipay task, poll handler and WeChat order id in static fields;
        // nulling them keeps one test's values out of the next.
        for (String field : new String[] { "alipayTask", "heartbeatHandler", "wxOrderId" }) {
            ReflectionHelpers.setStaticField(PayManager.class, field, null);
        }
        // an adult, real-named through the SDK
        game = SignedIn.start("u-adult", "adult01", false, null).game;
        // After this real-name check, pay goes on to the cashier. Without it, pay opens the
        // real-name screen instead, as aUserWithoutARealNameGetsTheRealNameScreenAndNoCashier
        // shows.
        SdkManager.getInstance().realNameAuthentication(game.activity, "张三", "11010519491231002X", (ok, name, card, msg) -> { });
        assertTrue(PlatformHarness.until(LoginManager.getInstance()::isRealNameChecked));
    }

    /** SdkManager.pay, and the cashier screen it starts once the limits were asked. */
    ActivityController<SdkActivity> pay(String productCode, String amount) {
        SdkManager.getInstance().pay(game.activity, productCode, "钻石", "一袋钻石", amount, "cp-" + productCode,
                (code, productId, message) -> results.add(code + " " + productId + " " + message));
        // pay first asks for the limits over the network, so the helper waits until a start is
        // recorded, then takes and clears it so the next call sees only its own start.
        assertTrue(PlatformHarness.until(() -> shadowOf(game.activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        shadowOf(game.activity).clearNextStartedActivities();
        assertEquals("com.elvano.sdk.platform.module.web.WebModel", started.getStringExtra("model"));
        // The recorded intent is run as a real SdkActivity through setup; the controller is
        // returned so a test can later pause, stop and destroy it.
        return Robolectric.buildActivity(SdkActivity.class, started).setup();
    }

    /**
     * Depth-first search for the first WebView at or under the given view; returns null when there
     * is none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page as the stand-in serves it at the URL the cashier loaded. */
    static String page(WebView webView) throws Exception {
        // Fetches the last loaded URL again over HTTP, giving the HTML the cashier shows, with
        // values such as the order JSON and order number embedded.
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns group 1 of the first match; when nothing matches the test fails with the pattern and
     * the whole text in its message.
     */
    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        return m.group(1);
    }

    /** The page calling window.yzsdk.name(args). */
    static void bridge(WebView webView, String name, String... args) throws Exception {
        // Looks up the object registered as yzsdk and calls its method taking one String per
        // argument given. For example, bridge(w, "closeWin") looks for closeWin() with no
        // parameters, and getMethod throws if no such signature exists.
        Object bridge = shadowOf(webView).getJavascriptInterface("yzsdk");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        java.lang.reflect.Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(bridge, (Object[]) args);
    }

    @Test
    public void anAdultsCashierPaysByAlipayUnpaidAndClosingReportsTheFailure() throws Exception {
        // The cashier URL must carry the user's uuid, the product id and the cp order id, which
        // pay builds as "cp-" plus the product code, here cp-p6.
        ActivityController<SdkActivity> screen = pay("p6", "6");
        SdkActivity cashier = screen.get();
        WebView webView = webView(cashier.getWindow().getDecorView());
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://sdk.platform.example/pay/cashier.html?"));
        assertTrue(url, url.contains("uuid=u-adult") && url.contains("product_id=p6") && url.contains("cp_order_id=cp-p6"));

        // the stand-in took the signed order; its Alipay button hands the order to the bridge
        String html = page(webView);
        // The regex takes the JSON object that the page script assigns to alipayOrder and hands it
        // to the alipay bridge method, as the page's button would.
        bridge(webView, "alipay", find(html, "var alipayOrder = (\\{.*\\});"));
        // The cleared alipayTask marks the Alipay attempt as over; the results are still empty, so
        // an unpaid Alipay run does not call back by itself.
        assertTrue(PlatformHarness.until(() -> PayManager.alipayTask == null));
        assertTrue(results.isEmpty());

        // Closing the cashier is what reports the outcome: code -2 for p6 with the pay-failed
        // message.
        bridge(webView, "closeWin");
        GameHarness.idle();
        assertTrue(cashier.isFinishing());
        assertEquals("[-2 p6 支付失败]", results.toString());
        // the screen's end finishes the pay once more: no second result
        screen.pause().stop().destroy();
        assertEquals(1, results.size());
    }

    @Test
    public void aUserWithoutARealNameGetsTheRealNameScreenAndNoCashier() throws Exception {
        SignedIn user = SignedIn.start("u-noname", "noname01", false, null);
        // the context the login kept
        ReflectionHelpers.setField(LoginManager.getInstance(), "context", user.game.activity);
        // Without a checked real name, pay starts RealNameModel and never calls back.
        SdkManager.getInstance().pay(user.game.activity, "p6", "钻石", "", "6", "cp", (c, p, m) -> results.add(m));
        SignedIn.next("com.elvano.sdk.platform.module.login.RealNameModel");
        assertTrue(results.isEmpty());
    }

    @Test
    public void weixinH5PayPollsTheOrderEveryFiveSecondsAndGivesUpAfterFiveFailures() throws Exception {
        SdkActivity cashier = pay("p30", "30").get();
        WebView webView = webView(cashier.getWindow().getDecorView());
        String html = page(webView);
        String orderId = find(html, "订单号：(\\w+)");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page's H5 link goes through shouldOverrideUrlLoading, which must return true and
        // load the tenpay URL itself, sending the platform site as Referer. The order number from
        // the page is kept in PayManager.wxOrderId for polling.
        assertTrue(client.shouldOverrideUrlLoading(webView, find(html, "location.href='([^']+)'")));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("wx.tenpay.com"));
        assertEquals("https://sdk.platform.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals(orderId, PayManager.wxOrderId);

        // Poll timing: after 4 s nothing has been checked. At 5 s the first check runs, then one
        // every 5 s, so the server counts 1 check at 5 s and 2 at 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, PayService.checks(orderId));
        for (int i = 1; i <= 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(i == 1 ? 1 : 5));
            final int checks = i;
            // Each step waits until the count matches and the poll is waiting again, so the clock
            // only moves on after a response was handled.
            assertTrue(PlatformHarness.until(() -> PayService.checks(orderId) == checks && waiting()));
        }

        // With the server stopped, every poll fails. The loop advances 5 s at a time until
        // heartbeatHandler is cleared, capped at 10 rounds so it cannot run forever.
        StandInServer.stop();
        try {
            int polls = 0;
            while (PayManager.heartbeatHandler != null && polls < 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                assertTrue(PlatformHarness.until(PayTest::waiting));
                polls++;
            }
            // Polling stops after exactly six 5-second rounds with no server.
            assertEquals(6, polls);
        } finally {
            // The server is started and installed again in finally, so later tests have it even
            // when an assertion above fails.
            StandInServer.start().install();
        }
        // The failed polls never reached the server, so its count for the order is still 2.
        assertEquals(2, PayService.checks(orderId));
        bridge(webView, "closeWin");
        // Closing after an H5 pay that never completed reports code -1 with the unfinished
        // message.
        assertEquals("[-1 p30 支付未完成]", results.toString());
    }

    /** The poll has its answer: it waits for the next one, or it has ended. */
    static boolean waiting() {
        // True when the poll has ended (handler null) or has queued its next run as message 291.
        return PayManager.heartbeatHandler == null || PayManager.heartbeatHandler.hasMessages(291);
    }

    @Test
    public void weixinAppPayAsksForThePayPluginThenGoesThroughIt() throws Exception {
        SdkActivity cashier = pay("p6", "6").get();
        WebView webView = webView(cashier.getWindow().getDecorView());
        // App-pay order carrying the fields passed to the pay plugin, plus a success_url the
        // cashier loads once the plugin reports success.
        String order = "{\"appid\":\"wx01\",\"partnerid\":\"1900\",\"prepayid\":\"wx201\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\",\"out_trade_no\":\"o-1\","
                + "\"success_url\":\"https://sdk.platform.example/pay/result?order_id=o-1\"}";
        // With no plugin package installed, weixinPay shows a PluginDialog and starts no activity
        // for a result.
        bridge(webView, "weixinPay", order);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PluginDialog);
        assertNull(shadowOf(cashier).getNextStartedActivityForResult());

        // the pay plugin, installed and answering the WeChat pay action
        PackageInfo plugin = new PackageInfo();
        // Installs the plugin package and an activity that answers the WXPAY action in the default
        // category, so the intent weixinPay builds resolves.
        plugin.packageName = "com.elvano.sdk.platform";
        plugin.versionCode = 101;
        shadowOf(cashier.getPackageManager()).installPackage(plugin);
        ComponentName payActivity = new ComponentName("com.elvano.sdk.platform", "com.elvano.sdk.platform.WxPayActivity");
        shadowOf(cashier.getPackageManager()).addActivityIfNotPresent(payActivity);
        IntentFilter filter = new IntentFilter("android.intent.action.WXPAY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(cashier.getPackageManager()).addIntentFilterForActivity(payActivity, filter);
        // One cancelled and one successful run. Each starts the plugin with request code 666666
        // and the order's prepayid and package, shows a dialog while waiting and dismisses it when
        // the result arrives.
        for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
            bridge(webView, "weixinPay", order);
            ShadowActivity.IntentForResult started = shadowOf(cashier).getNextStartedActivityForResult();
            assertEquals(666666, started.requestCode);
            assertEquals("wx201", started.intent.getStringExtra("prepayid"));
            assertEquals("Sign=WXPay", started.intent.getStringExtra("package"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(cashier).receiveResult(started.intent, result, null);
            GameHarness.idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // After both runs the latest toast is the unfinished WeChat pay text and the WebView shows
        // success_url. Closing reports code 0 with the order's out_trade_no as its message.
        assertEquals("微信支付未完成", PlatformHarness.latestToast());
        assertEquals("https://sdk.platform.example/pay/result?order_id=o-1", shadowOf(webView).getLastLoadedUrl());
        bridge(webView, "closeWin");
        assertEquals("[0 p6 o-1]", results.toString());
    }

    @Test
    public void aPayPluginThatCannotStartWeixinPayReportsTheFailureOnClose() throws Exception {
        SdkActivity cashier = pay("p6", "6").get();
        WebView webView = webView(cashier.getWindow().getDecorView());
        // the pay plugin is installed, but has no activity for the WeChat pay action
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.elvano.sdk.platform";
        plugin.versionCode = 101;
        shadowOf(cashier.getPackageManager()).installPackage(plugin);
        // With the package present but no activity for the action, nothing is started; the failure
        // is only reported on close, as code -2 with the start-failed message.
        bridge(webView, "weixinPay", "{\"appid\":\"wx01\",\"prepayid\":\"wx201\",\"sign\":\"s1\"}");
        assertNull(shadowOf(cashier).getNextStartedActivityForResult());
        bridge(webView, "closeWin");
        assertEquals("[-2 p6 微信支付启动失败]", results.toString());
    }

    @Test
    public void theHostRunsMelleRelPayAndItsResultIsReportedForTheOrder() {
        List<String> hostCalls = new ArrayList<String>();
        // Called before any host handler is set: it reaches no host call and outer-0 never appears
        // among PayService's reports.
        SdkManager.getInstance().melleRelPay("outer-0", "p1", "r1", "s1", "role1", "g1", "钻石", 600, "1", "10", "x", "u");
        // The host handler records three of its parameters and answers result 0 on its first call
        // and 6001 on any later call.
        SdkManager.getInstance().setMelleRelPay((orderNo, skuId, itemName, itemDescription, price, customData, realPrice,
                playerName, aid, appname, notifyUrl, callback) -> {
            hostCalls.add(orderNo + " " + itemDescription + " " + realPrice);
            callback.payResult(hostCalls.size() == 1 ? 0 : 6001, "", orderNo);
        });
        SdkManager.getInstance().melleRelPay("outer-1", "p1", "r1", "s1", "role1", "g1", "钻石", 600, "1", "10", "x", "u");
        SdkManager.getInstance().melleRelPay("outer-2", "p2", "r1", "s1", "role1", "g1", "钻石", 600, "1", "10", "x", "u");
        // The recorded calls show that the handler's first parameter gets the product argument
        // (p1, p2), its item description gets role1 and its real price gets 600.
        assertEquals("[p1 role1 600, p2 role1 600]", hostCalls.toString());
        // Reports are keyed by the first melleRelPay argument: host result 0 is reported as
        // outer-1=1 and 6001 as outer-2=0.
        assertTrue(PlatformHarness.until(() -> PayService.reports().containsAll(Arrays.asList("outer-1=1", "outer-2=0"))));
        assertFalse(PayService.reports().toString().contains("outer-0"));
    }
}

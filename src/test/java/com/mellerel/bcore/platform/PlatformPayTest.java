/*
 * Pays through the platform module. The platform creates an order, reported by the payOrderId
 * callback, and the SDK then opens its cashier as a WebModel SdkActivity; leaving the cashier
 * answers pay with -1. Further tests cover a 13-year-old's limits after real-name checks, refusals
 * before login or with a bad amount, role data from enterGame, and consume mode (pay_mode "2"). In
 * consume mode a paid order is reported by the next enterGame and consumed when the game calls
 * consume, even after the network was down. PlatformService holds each order's state, and
 * notifyPaid marks it paid. The consume-mode tests set pay_mode back to "1" and reset PayApi in
 * finally, because those singletons outlive a test.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.PlatformService;

/**
 * Jobs 4 and 6: pay (the platform's order, then the SDK's cashier, which the stand-in never lets
 * pay; a minor's limits), role data, consume mode with its orders and the order checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /**
     * Product p6 with amount "6" and custom_data cp-1, shared by several tests.
     */
    static Map<String, Object> sixYuan() {
        return GameHarness.params("product_id", "p6", "product_name", "钻石", "product_desc", "一袋钻石", "amount", "6",
                "custom_data", "cp-1");
    }

    @Test
    public void payGetsThePlatformsOrderThenTheCashierWhoseCloseWithoutPayingIsTheResult() throws Exception {
        GameHarness game = PlatformGame.start("1");
        PlatformGame.login(game);
        // Real-name checked as 30 years old, so the minor limits tested below do not apply.
        PlatformGame.realName(30);
        game.call("platform", "pay", sixYuan());
        JSONObject order = PlatformGame.await(game, "payOrderId");
        assertEquals(1, order.getIntValue("code"));
        String orderId = order.getString("data");
        // Right after the order is created, PlatformService has it as unpaid.
        assertEquals("unpaid", PlatformService.state(orderId));

        // The cashier starts later: peek waits without taking the intent, then
        // getNextStartedActivity takes it.
        assertTrue(PlatformGame.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent cashier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.elvano.sdk.platform.module.web.WebModel", cashier.getStringExtra("model"));
        // The cashier URL carries the platform's order id as cp_order_id; the URL itself is the
        // failure message.
        assertTrue(cashier.getStringExtra("url"), cashier.getStringExtra("url").contains("cp_order_id=" + orderId));
        // the player leaves the cashier
        Robolectric.buildActivity(SdkActivity.class, cashier).setup().pause().stop().destroy();
        // Running the SdkActivity through setup, pause, stop and destroy without paying makes pay
        // answer -1 with 支付未完成.
        JSONObject pay = PlatformGame.await(game, "pay");
        assertEquals(-1, pay.getIntValue("code"));
        assertEquals("支付未完成", pay.getString("msg"));
    }

    /** The game's pay of a product: the order id once the SDK's cashier opened for it, else null. */
    static String pay(GameHarness game, String product, String amount) {
        // The toast count is reset so that shownToastCount sees only this payment's refusal toast.
        ShadowToast.reset();
        game.call("platform", "pay", GameHarness.params("product_id", product, "product_name", "钻石", "amount", amount));
        String orderId = PlatformGame.await(game, "payOrderId").getString("data");
        // Either a toast (payment refused) or a started activity (the cashier) ends the wait.
        assertTrue(PlatformGame.until(() -> ShadowToast.shownToastCount() > 0
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // getNextStartedActivity also takes the cashier intent off the queue, so the next pay
        // waits for a new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null ? null : orderId;
    }

    @Test
    public void aThirteenYearOldPaysAtMost50APaymentAnd200AMonth() throws Exception {
        GameHarness game = PlatformGame.start("1");
        PlatformGame.login(game);
        PlatformGame.realName(13);
        // payTips is read by reflection; in this test tips[2] is the toast for 68 in one payment
        // (over 50) and tips[3] the toast for going past 200 in the month.
        String[] tips = ReflectionHelpers.getField(SdkManager.getInstance(), "payTips");
        assertNull(pay(game, "p68", "68"));
        assertEquals(tips[2], PlatformHarness.latestToast());
        // 30 a payment opens the cashier; six of them paid make 180 this month
        for (int i = 0; i < 6; i++) {
            // Each 30 opens the cashier, so pay returns an order id, and notifyPaid marks it paid:
            // 6 × 30 = 180 this month.
            PlatformService.notifyPaid(pay(game, "p30", "30"));
        }
        // 180 + 30 = 210 is over 200, so the seventh payment is refused with a toast and returns
        // null.
        assertNull(pay(game, "p30", "30"));
        assertEquals(tips[3], PlatformHarness.latestToast());
    }

    @Test
    public void thePlatformRefusesAnOrderBeforeLoginOrWithoutAnAmount() throws Exception {
        GameHarness game = PlatformGame.start("1");
        game.call("platform", "pay", sixYuan());
        JSONObject pay = PlatformGame.await(game, "pay");
        // Before login, pay answers code 0 with 用户未登录 in msg.
        assertEquals(0, pay.getIntValue("code"));
        assertTrue(pay.getString("msg"), pay.getString("msg").contains("用户未登录"));

        PlatformGame.login(game);
        Map<String, Object> free = sixYuan();
        // Amount "0" gets 商品或金额错误; the non-number "six" gets code -7 instead.
        free.put("amount", "0");
        game.call("platform", "pay", free);
        assertTrue(PlatformGame.await(game, "pay").getString("msg").contains("商品或金额错误"));
        free.put("amount", "six");
        game.call("platform", "pay", free);
        assertEquals(-7, PlatformGame.await(game, "pay").getIntValue("code"));
    }

    @Test
    public void inConsumeModeAPaidOrderOfTheRoleIsReportedOnceAndConsumedByTheGame() throws Exception {
        try {
            GameHarness game = PlatformGame.start("2");
            PlatformGame.login(game);
            // enterGame's role data goes into the stats map, with level kept under role_level.
            game.call("platform", "enterGame", GameHarness.params("role_id", "r1", "role_name", "Ann", "level", "12",
                    "server_id", "s1", "server_name", "一区", "vip_grade", "3"));
            Map<String, String> stats = PlatformData.getInstance().getStatsData();
            assertEquals("r1 Ann 12 s1 3", stats.get("role_id") + " " + stats.get("role_name") + " " + stats.get("role_level")
                    + " " + stats.get("server_id") + " " + stats.get("vip_grade"));
            game.call("platform", "pay", sixYuan());
            String orderId = PlatformGame.await(game, "payOrderId").getString("data");
            game.call("platform", "orderFinishCheck", GameHarness.params("order_id", orderId));
            // Before it is paid, orderFinishCheck answers 0.
            assertEquals(0, PlatformGame.await(game, "orderFinishCheck").getIntValue("code"));

            // the pay service tells the platform the order was paid; the next poll reports it
            PlatformService.notifyPaid(orderId);
            // An enterGame with no params starts the poll, which sends a "purchases" callback with
            // the paid order id.
            game.call("platform", "enterGame", GameHarness.params());
            JSONObject purchases = PlatformGame.await(game, "purchases");
            assertEquals(orderId, purchases.getString("data"));
            game.call("platform", "orderListCheck", GameHarness.params());
            // orderListCheck gives the paid order ids as a JSON array string.
            assertEquals("[\"" + orderId + "\"]", PlatformGame.await(game, "orderListCheck").getString("data"));

            game.call("platform", "consume", GameHarness.params("orders", orderId));
            // consume works in the background; once PlatformService has the order as consumed,
            // orderFinishCheck answers 1 with "consumed" in msg.
            assertTrue(PlatformGame.until(() -> "consumed".equals(PlatformService.state(orderId))));
            game.call("platform", "orderFinishCheck", GameHarness.params("order_id", orderId));
            JSONObject check = PlatformGame.await(game, "orderFinishCheck");
            assertEquals(1, check.getIntValue("code"));
            assertTrue(check.getString("msg"), check.getString("msg").contains("consumed"));
        } finally {
            // Restores pay mode 1 and a stopped, non-consume PayApi for later tests, even after a
            // failed assert.
            ReflectionHelpers.<Map<String, String>>getField(ConfigHandler.getInstance(), "mBaseInfo").put("pay_mode", "1");
            PayApi.get().exit();
            ReflectionHelpers.setField(PayApi.get(), "isConsume", false);
        }
    }

    @Test
    public void anOrderTheGameConsumesWhileOfflineIsConsumedOnceTheNetworkIsBack() throws Exception {
        try {
            GameHarness game = PlatformGame.start("2");
            PlatformGame.login(game);
            game.call("platform", "pay", sixYuan());
            String orderId = PlatformGame.await(game, "payOrderId").getString("data");
            PlatformService.notifyPaid(orderId);

            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The current network info is kept so it can be put back; setting null takes the
            // device offline.
            NetworkInfo wifi = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            game.call("platform", "consume", GameHarness.params("orders", orderId));
            // Idling PayApi's handler looper runs the consume attempt while the device is still
            // offline.
            shadowOf(ReflectionHelpers.<Handler>getField(PayApi.get(), "mHandler").getLooper()).idle();
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
            // With the network back, the order becomes consumed without the game calling consume
            // again.
            assertTrue(PlatformGame.until(() -> "consumed".equals(PlatformService.state(orderId))));
        } finally {
            ReflectionHelpers.<Map<String, String>>getField(ConfigHandler.getInstance(), "mBaseInfo").put("pay_mode", "1");
            PayApi.get().exit();
            ReflectionHelpers.setField(PayApi.get(), "isConsume", false);
        }
    }
}

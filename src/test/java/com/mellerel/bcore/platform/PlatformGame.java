package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.view.ButtonDialog;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.login.LoginManager;
import com.elvano.sdk.platform.module.login.LoginScreens;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The game started with the platform module in it (the SDK's singletons fresh as PlatformHarness
 * leaves them), its init answered, and the player on the platform's dialogs and the SDK's screens.
 * The module's own singletons outlive a test under Robolectric, so they are cleared first.
 */
public class PlatformGame {

    /** pay_mode "2" turns consume mode on. */
    public static GameHarness start(String payMode) throws Exception {
        PlatformData.getInstance().clear();
        PayApi.get().exit();
        ReflectionHelpers.setField(PayApi.get(), "isConsume", false);
        Map<String, String> config = ReflectionHelpers.getField(ConfigHandler.getInstance(), "mBaseInfo");
        config.put("pay_mode", payMode);
        ReflectionHelpers.setStaticField(ButtonDialog.class, "mDialog", null);
        ReflectionHelpers.setStaticField(ButtonDialog.class, "mLayout", null);
        for (String holder : new String[] { "ManagerHolder", "ShakeDetectorHolder" }) {
            Class<?> type = Class.forName("com.elvano.sdk.platform.module.toolbar." + holder);
            ReflectionHelpers.setStaticField(type, "instance",
                    ReflectionHelpers.callConstructor(type.getDeclaredField("instance").getType()));
        }
        // frames only as time passes: the spinner of the platform's requests turns for ever and
        // would keep an idle looper busy
        ShadowChoreographer.setPaused(true);
        PlatformHarness.reset();
        BCoreModuleManager.getInstance().getModuleCache().put("platform", PlatformModule.getInstance());
        GameHarness game = GameHarness.start();
        assertEquals(1, game.platformInit.getIntValue("code"));
        return game;
    }

    /** The next platform callback for this action (the module hands them on after 150 ms). */
    public static JSONObject await(GameHarness game, String action) {
        return game.awaitInTime("platform", action);
    }

    /** Lets time pass until the condition holds (30 s at most). */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** A new player: accepts the user agreement, then 快速体验 (a new guest) on the SDK's login screen. */
    public static JSONObject login(GameHarness game) {
        game.call("platform", "login", GameHarness.params());
        tap("同意");
        LoginScreens.click(LoginScreens.next(), "快速体验");
        return await(game, "login");
    }

    /** The real-name form after a guest's login: the player gives the id card of someone born years ago today. */
    public static void realName(int years) {
        SdkActivity form = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.login.RealNameModel", LoginScreens.model(form));
        String card = "110105" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "002";
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        LoginScreens.type(form, "请输入姓名，如张三", "张三");
        LoginScreens.views(form, EditText.class).get(1).setText(card + "10X98765432".charAt(sum % 11));
        LoginScreens.click(form, "提交认证");
        assertTrue(until(LoginManager.getInstance()::isRealNameChecked));
    }

    /** Taps the button showing this text on the dialog shown last. */
    public static void tap(String text) {
        View button = PlatformHarness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on the dialog", button);
        button.performClick();
        GameHarness.idle();
    }
}

package com.elvano.sdk.platform;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.common.util.AccountDbManager;
import com.elvano.sdk.platform.common.util.AssetReader;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.init.InitManager;
import com.elvano.sdk.platform.module.login.LoginManager;
import com.elvano.sdk.platform.module.toolbar.TapTapManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;


/**
 * Starts the game as GameHarness does, but without the platform module, and initialises the platform
 * SDK the way the module does: SdkManager.getInstance().init(the game's activity, GameConfig,
 * InitCallback). The SDK's singletons outlive a test under Robolectric, so they are cleared first.
 */
public class PlatformHarness {

    public static final String APP_ID = "2001";
    public static final String APP_KEY = "stand-in-app-key";

    public static GameHarness start() {
        reset();
        // these tests play the platform module's part: the game starts without it
        BCoreModuleManager.getInstance().getModuleCache().remove("platform");
        return GameHarness.start();
    }

    /** Clears the SDK's singletons. */
    public static void reset() {
        ReflectionHelpers.setStaticField(SdkManager.class, "sSdkManager", null);
        ReflectionHelpers.setStaticField(InitManager.class, "sInstance", null);
        for (Class<?> type : new Class<?>[] { ConfigManager.class, LoginManager.class, TapTapManager.class }) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        for (String name : new String[] { "shortToast", "longToast" }) {
            ReflectionHelpers.setStaticField(ToastUtils.class, name, null);
        }
        ReflectionHelpers.setStaticField(AssetReader.class, "channelCode", "");
        ReflectionHelpers.setField(AccountDbManager.getInstance(), "dbUtils", null);
    }

    public static GameConfig config() {
        GameConfig config = new GameConfig();
        config.setAppId(APP_ID);
        config.setAppKey(APP_KEY);
        return config;
    }

    /** Initialises the SDK and waits for InitCallback.onCompleted; false if it never came. */
    public static boolean init(GameHarness game, GameConfig config) {
        final boolean[] completed = new boolean[1];
        SdkManager.getInstance().init(game.activity, config, () -> completed[0] = true);
        return until(() -> completed[0]);
    }

    /** Idles the main looper until the condition holds (30 s at most). */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            GameHarness.idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** The text of the last SDK toast (ToastUtils puts its text in a view of its own). */
    public static String latestToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The first view under root showing this text. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

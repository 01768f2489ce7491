package com.elvano.sdk.platform.module.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.GameConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AccountService;

/**
 * The game with the platform SDK started (its user agreement read) and a user on the SDK's
 * screens: each screen the SDK starts is opened as SdkActivity, fields are typed into and views
 * clicked. As the game's AccountCallback it collects the logins and failures.
 */
public class LoginScreens implements AccountCallback {

    public final GameHarness game;
    public final List<AuthInfo> logins = new CopyOnWriteArrayList<>();
    public final List<String> failures = new CopyOnWriteArrayList<>();

    private LoginScreens(GameHarness game) {
        this.game = game;
    }

    /** The game with the SDK initialised for this app of the stand-in (sdk_apps.properties). */
    public static LoginScreens start(String appId) {
        GameHarness game = PlatformHarness.start();
        GameConfig config = PlatformHarness.config();
        if (!appId.equals(PlatformHarness.APP_ID)) {
            config.setAppId(appId);
            config.setAppKey("stand-in-app-key-" + appId);
        }
        PlatformHarness.init(game, config);
        PreferenceUtils.putBoolean2(game.activity, "isRead", true);
        PreferenceUtils.putString4(game.activity, "privacyVersion", "2");
        return new LoginScreens(game);
    }

    /** SdkManager.login as the platform module calls it: the screen it opens. */
    public SdkActivity login() {
        SdkManager.getInstance().login(game.activity, this);
        return next();
    }

    /** The next screen started (waiting for it), opened; null when none comes. */
    public static SdkActivity next() {
        Intent[] intent = new Intent[1];
        PlatformHarness.until(() -> intent[0] != null
                || (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0] == null ? null : Robolectric.buildActivity(SdkActivity.class, intent[0]).setup().get();
    }

    public static String model(SdkActivity screen) {
        return screen.getIntent().getStringExtra("model");
    }

    private static List<View> views(View root, List<View> found) {
        found.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), found);
        }
        return found;
    }

    /** The views of this type on the screen, in layout order. */
    public static <T extends View> List<T> views(SdkActivity screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View view : views(screen.getWindow().getDecorView(), new ArrayList<>())) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
        }
        return found;
    }

    /** Types into the field showing this hint. */
    public static void type(SdkActivity screen, String hint, String text) {
        for (EditText edit : views(screen, EditText.class)) {
            if (edit.getHint() != null && hint.equals(edit.getHint().toString())) {
                edit.setText(text);
                return;
            }
        }
        throw new AssertionError("no field " + hint + " on " + model(screen));
    }

    /** Clicks the view showing this text. */
    public static void click(SdkActivity screen, String text) {
        View view = PlatformHarness.findText(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " on " + model(screen));
        }
        view.performClick();
        GameHarness.idle();
    }

    /** Keys in the SMS code the stand-in sent to this number, once a code other than before came. */
    public static void typeCode(SdkActivity screen, String mobile, String before) {
        PlatformHarness.until(() -> AccountService.lastCode(mobile) != null && !AccountService.lastCode(mobile).equals(before));
        // the user taps the first box
        views(screen, EditText.class).get(0).requestFocus();
        for (char digit : AccountService.lastCode(mobile).toCharArray()) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        GameHarness.idle();
    }

    @Override
    public void onLoginSuccess(AuthInfo info) {
        logins.add(info);
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        failures.add(code + " " + msg);
    }
}

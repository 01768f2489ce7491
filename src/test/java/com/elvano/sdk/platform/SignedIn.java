package com.elvano.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.notice.NoticeManager;
import com.elvano.sdk.platform.module.notice.NoticeRepository;
import com.elvano.sdk.platform.module.upgrade.UpgradeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.AccountService;

/**
 * The game started and the SDK initialised (PlatformHarness) with an account logged in the way the
 * SDK keeps one: in ConfigManager and yzsdk.db, and known to the stand-in with its session. Opens
 * the SDK's screens as the intents it starts name them, and plays the user on them.
 */
public class SignedIn {

    public final GameHarness game;
    public final Accounts account;

    private SignedIn(GameHarness game, Accounts account) {
        this.game = game;
        this.account = account;
    }

    /** A guest (mobile null) or a named account, with a bound mobile when one is given. */
    public static SignedIn start(String uuid, String username, boolean guest, String mobile) throws Exception {
        ReflectionHelpers.setStaticField(UpgradeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NoticeRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(NoticeRepository.class, "siteId", null);
        ReflectionHelpers.setStaticField(NoticeRepository.class, "lastNoticeId", 0);
        ReflectionHelpers.setStaticField(NoticeManager.class, "instance", null);
        GameHarness game = PlatformHarness.start();
        if (!PlatformHarness.init(game, PlatformHarness.config())) {
            throw new IllegalStateException("SDK init did not complete");
        }
        AccountService.addAccount(uuid, username, CryptUtils.getMD5("secret1"), mobile, guest, "sid-" + uuid, "skey-" + uuid);
        Accounts account = new Accounts();
        account.setUuid(uuid);
        account.setUsername(username);
        account.setPassword(CryptUtils.getMD5("secret1"));
        account.setGuest(guest);
        account.setType(guest ? 6 : 2);
        account.setSessionId("sid-" + uuid);
        account.setSessionKey("skey-" + uuid);
        account.setLoginTime(System.currentTimeMillis());
        DbUtils.create(game.activity, "yzsdk.db").saveOrUpdate(account);
        ConfigManager.getInstance().setAccounts(account);
        return new SignedIn(game, account);
    }

    /** The SDK screen the last started intent names, opened as the system would. */
    public static SdkActivity next(String model) {
        PlatformHarness.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + model, intent);
        assertEquals(model, intent.getStringExtra("model"));
        SdkActivity screen = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        GameHarness.idle();
        return screen;
    }

    public static View root(SdkActivity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Taps the view showing this text, then lets the replies come in. */
    public static void tap(SdkActivity screen, String text) {
        View view = PlatformHarness.findText(root(screen), text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        GameHarness.idle();
    }

    /** Types into the index-th text field of the screen. */
    public static void type(SdkActivity screen, int index, String text) {
        List<EditText> fields = new ArrayList<EditText>();
        collect(root(screen), fields);
        fields.get(index).setText(text);
    }

    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** The first view of this type on the screen. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the code screen's first box and keys the code in. */
    public static void keyIn(SdkActivity screen, String code) {
        List<EditText> boxes = new ArrayList<EditText>();
        collect(root(screen), boxes);
        boxes.get(0).requestFocus();
        for (char c : code.toCharArray()) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        GameHarness.idle();
    }

    /** Idles until the condition holds or 30 s pass. */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        return PlatformHarness.until(condition);
    }
}

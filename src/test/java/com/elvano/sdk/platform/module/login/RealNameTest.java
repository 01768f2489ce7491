/*
 * Covers the real-name features for a guest account. These are the anti-addiction query, the check
 * for whether the account has a real name, the SDK's own form, and a name and number sent by the
 * game. It also covers the steps the server config or the app id puts straight after login. The
 * first test appends every callback result to one list as a string and waits on its size, so the
 * final assertion shows the whole sequence in order. With app id "2002", login is followed by an
 * activation code screen.
 */
package com.elvano.sdk.platform.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 7: real names, the anti-addiction query, the real-name step after login and the activation
 * code.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void aGuestGivesItsRealNameOnTheFormAndTheGameCanAskForIt() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkManager sdk = SdkManager.getInstance();
        sdk.guestLogin(user.game.activity, user);
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));
        List<String> results = new CopyOnWriteArrayList<>();
        // Before any name is given, the query reports is_fcm 1 and hasRealNameAccount reports
        // false with an empty name. After the form they report 0 and "true 张三".
        sdk.checkGuestModeFCM(user.game.activity, (ok, list) -> results.add(ok + " fcm " + list.get(0).getIs_fcm()));
        assertTrue(PlatformHarness.until(() -> results.size() == 1));
        sdk.hasRealNameAccount(user.game.activity, (ok, name, card) -> results.add(ok + " " + name));
        assertTrue(PlatformHarness.until(() -> results.size() == 2));

        sdk.showRealNameView(user.game.activity, (ok, name, card) -> results.add("form " + ok + " " + name));
        SdkActivity form = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.login.RealNameModel", LoginScreens.model(form));
        LoginScreens.type(form, "请输入姓名，如张三", "张三");
        // The ID number field is taken by position, as the second EditText on the form.
        EditText card = LoginScreens.views(form, EditText.class).get(1);
        card.setText("110105194912310021");
        // The form refuses this number with a toast and no callback, so results stays at two until
        // the second number is submitted.
        LoginScreens.click(form, "提交认证");
        assertEquals("身份证号码错误", PlatformHarness.latestToast());
        card.setText("11010519491231002X");
        LoginScreens.click(form, "提交认证");
        assertTrue(PlatformHarness.until(() -> results.size() == 3));
        assertEquals("恭喜您，实名认证成功！", PlatformHarness.latestToast());

        sdk.hasRealNameAccount(user.game.activity, (ok, name, number) -> results.add(ok + " " + name));
        assertTrue(PlatformHarness.until(() -> results.size() == 4));
        sdk.checkGuestModeFCM(user.game.activity, (ok, list) -> results.add(ok + " fcm " + list.get(0).getIs_fcm()));
        assertTrue(PlatformHarness.until(() -> results.size() == 5));
        // the server checks the number of a game's own form too
        sdk.realNameAuthentication(user.game.activity, "李四", "110105194912310021",
                (ok, name, number, msg) -> results.add(ok + " " + msg));
        assertTrue(PlatformHarness.until(() -> results.size() == 6));
        assertEquals("[true fcm 1, false , form true 张三, true 张三, true fcm 0, false 身份证号码有误]", results.toString());
    }

    @Test
    public void theRealNameFormFollowsTheLoginWhenTheConfigAsksForRealNames() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkManager.getInstance().guestLogin(user.game.activity, user);
        // The real-name form opens as part of the guest login. By the time next() returns it, the
        // login has already been reported.
        SdkActivity form = LoginScreens.next();
        assertEquals(1, user.logins.size());
        assertEquals("com.elvano.sdk.platform.module.login.RealNameModel", LoginScreens.model(form));
        // A real_type of 1 comes from the intent; the default of 0 would mean the extra was
        // absent.
        assertEquals(1, form.getIntent().getIntExtra("real_type", 0));
    }

    @Test
    public void anAppWithActivationCodesLetsAnAccountInOnceItIsActivated() {
        // App id "2002" uses its own key. A guest login there opens the activation screen before
        // any login is reported.
        LoginScreens user = LoginScreens.start("2002");
        SdkManager.getInstance().guestLogin(user.game.activity, user);
        SdkActivity activation = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.login.CDKeyModel", LoginScreens.model(activation));
        LoginScreens.type(activation, "请输入激活码", "ACT2002X");
        LoginScreens.click(activation, "激活");
        // The test waits for the invalid-code toast because a wrong code reports no failure to the
        // game, as the final failures count confirms.
        assertTrue(PlatformHarness.until(() -> "激活码无效".equals(PlatformHarness.latestToast())));
        LoginScreens.type(activation, "请输入激活码", "ACT2002A");
        LoginScreens.click(activation, "激活");
        // activated, the login starts again: the stored account by its session
        SdkActivity verify = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.login.VerifyModel", LoginScreens.model(verify));
        // After activation, the verify screen logs the stored account in once the clock moves on a
        // second. That is the first login reported, so logins is one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));
        assertEquals(0, user.failures.size());
    }
}

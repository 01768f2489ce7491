/*
 * Drives account-and-password login through the SDK's screens, with LoginScreens acting as the
 * user and collecting the AccountCallback results. registeredAccountScreen registers a fresh
 * account, waits for that registration to be reported as the first login, and switches account to
 * get back to the account form. So each test starts with one login recorded and a known password.
 * The tests then type passwords, click 登录 and wait with PlatformHarness.until on the logins and
 * failures lists.
 */
package com.elvano.sdk.platform.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.view.CaptchaView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountService;

/**
 * Job 1: login by account and password through the login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /** Registers the account from the login screen's links, then opens the account screen again. */
    static SdkActivity registeredAccountScreen(LoginScreens user, String name, String password) {
        // Goes login screen, account link, register link, register form. Each LoginScreens.next
        // waits for and opens the screen the previous click started, so these steps must stay in
        // this order.
        LoginScreens.click(user.login(), "游族账号");
        LoginScreens.click(LoginScreens.next(), "注册账号");
        SdkActivity register = LoginScreens.next();
        LoginScreens.type(register, "账号：5-20个字母数字组合", name);
        LoginScreens.type(register, "密码：6-20个字符组合", password);
        LoginScreens.click(register, "注册并登录");
        // Registering also logs the user in, so one login is already recorded before the account
        // form is reached. The later size checks count from there.
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));
        // changeAccount opens the switch screen. From there 其他账号登录 leads back to the login screen,
        // and its account link leads to the account form that is returned.
        SdkManager.getInstance().changeAccount(user.game.activity);
        LoginScreens.click(LoginScreens.next(), "其他账号登录");
        LoginScreens.click(LoginScreens.next(), "游族账号");
        return LoginScreens.next();
    }

    @Test
    public void anAccountLogsInWithItsPasswordAndNotWithAWrongOne() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkActivity account = registeredAccountScreen(user, "alice01", "secret1");
        assertEquals("com.elvano.sdk.platform.module.login.AccountModel", LoginScreens.model(account));
        LoginScreens.type(account, "请输入密码", "wrong-1");
        LoginScreens.click(account, "登录");
        assertTrue(PlatformHarness.until(() -> user.failures.size() == 1));
        // A failure is recorded as its code and message, here 105 for a wrong password. The same
        // message is also shown as a toast.
        assertEquals("105 密码错误", user.failures.get(0));
        assertEquals("密码错误", PlatformHarness.latestToast());

        LoginScreens.type(account, "请输入密码", "secret1");
        LoginScreens.click(account, "登录");
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 2));
        assertTrue(account.isFinishing());
        // The uuid matches the registration login, so both logins reached the same account. The
        // new token has a session on the server.
        assertEquals(user.logins.get(0).getUuid(), user.logins.get(1).getUuid());
        assertNotNull(AccountService.sessionOf(user.logins.get(1).getToken()));
    }

    @Test
    public void afterThreeWrongPasswordsTheServerWantsTheCaptchaTheScreenThenShows() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkActivity account = registeredAccountScreen(user, "carol01", "secret1");
        CaptchaView captcha = LoginScreens.views(account, CaptchaView.class).get(0);
        // The loop gives failures 1, 2 and 3 in turn. i is copied into failures each round because
        // the lambda can only capture an effectively final local.
        for (int i = 1; i <= 3; i++) {
            LoginScreens.type(account, "请输入密码", "wrong-" + i);
            LoginScreens.click(account, "登录");
            int failures = i;
            assertTrue(PlatformHarness.until(() -> user.failures.size() == failures));
        }
        // After three failures the captcha view is still GONE. It appears only once the server
        // asks for it on the next attempt.
        assertEquals(View.GONE, captcha.getVisibility());
        // the right password alone is refused now
        LoginScreens.type(account, "请输入密码", "secret1");
        LoginScreens.click(account, "登录");
        assertTrue(PlatformHarness.until(() -> user.failures.size() == 4));
        // The fourth attempt fails with code 15 and makes the captcha view visible. logins stays
        // at the single registration login.
        assertEquals("15 登录失败次数过多，请输入验证码", user.failures.get(3));
        assertEquals(View.VISIBLE, captcha.getVisibility());
        assertEquals(1, user.logins.size());
    }
}

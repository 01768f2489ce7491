/*
 * Runs the password registration screen after a first login and checks three outcomes. An
 * all-digit account name is refused with a toast. A valid name and password log in a non-guest
 * account of type 2 that ConfigManager stores. Registering the same name again is refused with a
 * toast that arrives later, and no second login follows. The user's logins list grows by one for
 * each successful login callback.
 */
package com.elvano.sdk.platform.module.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.login.LoginScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: registering an account with a password logs it in; a taken or unfit name is refused
 * (the phone half is in MobileLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Runs after every test and lets GameHarness finish the requests it still has open.
     */
    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void aNewAccountIsRegisteredAndLoggedInButNotATakenOrAllDigitName() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        user.login();
        UiManager.getInstance().register(user.game.activity, null);
        // LoginScreens.next returns the register screen that register started; its fields are then
        // found by their hint text and the button by its label.
        SdkActivity register = LoginScreens.next();
        LoginScreens.type(register, "账号：5-20个字母数字组合", "12345678");
        LoginScreens.type(register, "密码：6-20个字符组合", "secret1");
        LoginScreens.click(register, "注册并登录");
        // The toast is asserted without waiting, so the all-digit refusal must already be shown
        // when the click returns.
        assertEquals("账号不能为纯数字", PlatformHarness.latestToast());

        // Only the name is retyped; the password from the first attempt stays in its field.
        LoginScreens.type(register, "账号：5-20个字母数字组合", "dave001");
        LoginScreens.click(register, "注册并登录");
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));
        assertFalse(user.logins.get(0).isGuest());
        // The stored account has type 2 and the registered name.
        assertEquals(2, ConfigManager.getInstance().getAccounts().getType());
        assertEquals("dave001", ConfigManager.getInstance().getAccounts().getUsername());

        UiManager.getInstance().register(user.game.activity, null);
        register = LoginScreens.next();
        LoginScreens.type(register, "账号：5-20个字母数字组合", "dave001");
        LoginScreens.type(register, "密码：6-20个字符组合", "other12");
        LoginScreens.click(register, "注册并登录");
        // The duplicate name is refused by a toast that comes asynchronously, and the login count
        // stays at one.
        assertTrue(PlatformHarness.until(() -> "账号已存在".equals(PlatformHarness.latestToast())));
        assertEquals(1, user.logins.size());
    }
}

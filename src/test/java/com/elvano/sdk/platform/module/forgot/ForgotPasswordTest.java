/*
 * Walks a forgotten-password reset through the SDK's screens with LoginScreens. The user first
 * logs in with a mobile number and a code, then resets the password twice from the account
 * screen's link, taking each code from AccountService. After the first reset the old session is
 * gone, so choosing the account leads to mobile registration with an expired-login toast. After
 * that, login works only with the newest password.
 */
package com.elvano.sdk.platform.module.forgot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.module.login.LoginScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountService;

/**
 * Job 5: a forgotten password is reset with the code sent to the account's number.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /**
     * One number serves as the login, the code target and the name typed on the account screen
     * throughout.
     */
    private static final String MOBILE = "13800000005";

    @Test
    public void theCodeSentToTheBoundNumberSetsANewPasswordAndTheOldOneFails() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkActivity home = user.login();
        LoginScreens.type(home, "请输入手机号", MOBILE);
        LoginScreens.click(home, "下一步");
        LoginScreens.typeCode(LoginScreens.next(), MOBILE, null);
        // Waits for the first login callback before any reset starts.
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));

        // The first reset also takes the back path from the password screen to the code screen.
        reset(user, "newpass1", true);
        // the sessions of the account ended with its password: picking it again asks for its number
        assertNull(AccountService.sessionOf(user.logins.get(0).getToken()));
        SdkManager.getInstance().changeAccount(user.game.activity);
        LoginScreens.click(LoginScreens.next(), "登录");
        assertEquals("com.elvano.sdk.platform.module.regist.RegistMobileModel", LoginScreens.model(LoginScreens.next()));
        assertEquals("登录状态过期", PlatformHarness.latestToast());
        assertTrue(login(user, "newpass1"));
        reset(user, "newpass2", false);
        // The old password now fails; login returns false once a failure callback arrives.
        assertEquals(false, login(user, "newpass1"));
        assertTrue(login(user, "newpass2"));
    }

    /** From the account screen's link: the account, the code (again after going back), the new password. */
    private static void reset(LoginScreens user, String password, boolean back) {
        SdkActivity account = accountScreen(user);
        LoginScreens.click(account, "忘记密码");
        SdkActivity forgot = LoginScreens.next();
        // The code is read before 下一步 is tapped and is the latest one the server holds for MOBILE
        // at that moment.
        String sent = AccountService.lastCode(MOBILE);
        LoginScreens.click(forgot, "下一步");
        SdkActivity code = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.forgot.ForgotCaptchaModel", LoginScreens.model(code));
        LoginScreens.typeCode(code, MOBILE, sent);
        SdkActivity set = LoginScreens.next();
        if (back) {
            // back on the code screen a new code comes for the password reset again
            sent = AccountService.lastCode(MOBILE);
            set.onBackPressed();
            code = LoginScreens.next();
            // The code screen reopened by back carries type 3 in its intent.
            assertEquals(3, code.getIntent().getIntExtra("type", 0));
            LoginScreens.typeCode(code, MOBILE, sent);
            set = LoginScreens.next();
        }
        LoginScreens.type(set, "请输入新密码", password);
        LoginScreens.click(set, "修改密码");
        // Success is shown only as a toast, so the test waits for that text.
        assertTrue(PlatformHarness.until(() -> "密码修改成功".equals(PlatformHarness.latestToast())));
        assertTrue(set.isFinishing());
    }

    private static boolean login(LoginScreens user, String password) {
        // The counts taken before the attempt let the wait below end on the first callback of
        // either kind after it.
        int logins = user.logins.size();
        int failures = user.failures.size();
        SdkActivity account = accountScreen(user);
        LoginScreens.type(account, "请输入密码", password);
        LoginScreens.click(account, "登录");
        assertTrue(PlatformHarness.until(() -> user.logins.size() + user.failures.size() > logins + failures));
        // True only if a login callback came rather than a failure.
        return user.logins.size() > logins;
    }

    /** Switch account, other account, the platform account screen with the number typed in. */
    private static SdkActivity accountScreen(LoginScreens user) {
        SdkManager.getInstance().changeAccount(user.game.activity);
        // Goes from the switch-account screen to other accounts and then to the platform's own
        // account login.
        LoginScreens.click(LoginScreens.next(), "其他账号登录");
        LoginScreens.click(LoginScreens.next(), "游族账号");
        SdkActivity account = LoginScreens.next();
        LoginScreens.type(account, "请输入星云账号", MOBILE);
        return account;
    }
}

/*
 * Checks changeAccount after a guest login. It opens the switch screen, and by then ConfigManager
 * holds no stored account. Logging in from that screen reaches the same account with a new token.
 * The screen's other-account link leads to the login-method screen.
 */
package com.elvano.sdk.platform.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.config.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: switching account goes back to the login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void switchingAccountOffersTheEarlierAccountsAndLogsTheChosenOneInAgain() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkManager.getInstance().guestLogin(user.game.activity, user);
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));

        SdkManager.getInstance().changeAccount(user.game.activity);
        SdkActivity change = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.login.ChangeModel", LoginScreens.model(change));
        // The stored account is already cleared while the switch screen is open, yet its 登录 button
        // still logs the earlier account in.
        assertNull(ConfigManager.getInstance().getAccounts());
        LoginScreens.click(change, "登录");
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 2));
        assertEquals(user.logins.get(0).getUuid(), user.logins.get(1).getUuid());
        // Same uuid but a different token: the account gets a new session instead of reusing the
        // old one.
        assertNotEquals(user.logins.get(0).getToken(), user.logins.get(1).getToken());

        // or another account, from the login screen
        SdkManager.getInstance().changeAccount(user.game.activity);
        LoginScreens.click(LoginScreens.next(), "其他账号登录");
        // Running through 其他账号登录 again shows the same switch screen leads to the method choice,
        // not back to the earlier account.
        assertEquals("com.elvano.sdk.platform.module.login.SelectModelNew", LoginScreens.model(LoginScreens.next()));
    }
}

/*
 * Follows one guest account through three logins: guestLogin, fastLogin, and the session login the
 * login screen starts on the next run. The uuid of the first login and the username ConfigManager
 * stores for it are kept. Every later login is compared with them, and so are the verify and
 * switch-account screens, which must show that name.
 */
package com.elvano.sdk.platform.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.config.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job 3: guest and quick login, auto login with the stored session, the list of earlier logins.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void theGuestComesBackByQuickLoginAndByItsStoredSession() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkManager.getInstance().guestLogin(user.game.activity, user);
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));
        assertTrue(user.logins.get(0).isGuest());
        String uuid = user.logins.get(0).getUuid();
        // The stored username is read right after the guest login, because later steps look for it
        // as text on the verify and change screens.
        String name = ConfigManager.getInstance().getAccounts().getUsername();

        // fastLogin reuses the stored guest: this second login reports the same uuid.
        SdkManager.getInstance().fastLogin(user.game.activity, user);
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 2));
        assertEquals(uuid, user.logins.get(1).getUuid());

        // the next start logs the stored guest in by its session, after a second on the splash
        SdkActivity verify = user.login();
        assertEquals("com.elvano.sdk.platform.module.login.VerifyModel", LoginScreens.model(verify));
        assertNotNull(PlatformHarness.findText(verify.getWindow().getDecorView(), name));
        // Moves the main looper clock on by one second. Only after that is the third login waited
        // for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 3));
        assertEquals(uuid, user.logins.get(2).getUuid());
        assertTrue(user.logins.get(2).isGuest());

        // switching account lists it
        SdkManager.getInstance().changeAccount(user.game.activity);
        SdkActivity change = LoginScreens.next();
        assertNotNull(PlatformHarness.findText(change.getWindow().getDecorView(), name));
        // None of the three logins reported a failure.
        assertEquals(0, user.failures.size());
    }
}

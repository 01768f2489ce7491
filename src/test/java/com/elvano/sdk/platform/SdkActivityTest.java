/*
 * Tests SdkActivity as the host that builds the screen whose class its "model" extra names. Each
 * test starts the game, initialises the SDK through PlatformHarness and opens SdkActivity from an
 * intent with Robolectric. One test follows the privacy policy from SdkManager to the agreement
 * screen and its agree button, then checks the stored preferences. The other uses StepModel, a
 * BaseModule defined here, to check the requested orientation, that key events reach the screen,
 * and what back does when a screen names a previous one, names none, or its class does not exist.
 */
package com.elvano.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.module.BaseModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: SdkActivity hosts the screen its "model" extra names, with the screen's extras and its
 * way back.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkActivityTest {

    /**
     * Finishes the SDK's outstanding requests after each test so that none of them leak into the
     * next one.
     */
    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /** A screen whose way back is the screen named by its "back" extra; it eats key events when asked. */
    public static class StepModel extends BaseModule {
        /**
         * The intent this screen was opened with; each override below reads its extras from it.
         */
        final Intent intent;

        /**
         * Sets the activity field inherited from BaseModule and keeps the intent.
         */
        public StepModel(SdkActivity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        /**
         * The screen to go back to comes from the "back" extra; without it this returns null, and
         * the second test treats that as the first screen of a chain.
         */
        @Override
        protected String getModelName() {
            return intent.getStringExtra("back");
        }

        @Override
        protected Intent getExtras() {
            // Only "mobile" is passed on, which is why the back intent carries 13800000000 at the
            // check further down.
            return new Intent().putExtra("mobile", intent.getStringExtra("mobile"));
        }

        @Override
        public boolean onKeyDown(KeyEvent keyEvent) {
            // Consumes the key only when opened with eat_keys true; the default false leaves the
            // key to the host.
            return intent.getBooleanExtra("eat_keys", false);
        }
    }

    private static SdkActivity open(GameHarness game, Intent intent) {
        // setClass changes the caller's intent in place so that it targets SdkActivity, and
        // setup() drives the activity through create, start and resume.
        return Robolectric.buildActivity(SdkActivity.class, intent.setClass(game.activity, SdkActivity.class)).setup().get();
    }

    @Test
    public void thePrivacyPolicyOpensAsTheAgreementScreenAndAgreeingStoresItsVersion() {
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        SdkManager.getInstance().showPrivacyPolicyView(game.activity);
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        // The agreement screen is named by its fully qualified class name in the started intent's
        // model extra.
        assertEquals("com.elvano.sdk.platform.module.notice.UserAgreementModel", started.getStringExtra("model"));

        SdkActivity screen = open(game, started);
        // the game's orientation, as no extra names one
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // The agree button is found by its text and clicked as a user would.
        PlatformHarness.findText(screen.getWindow().getDecorView(), "同意").performClick();
        assertTrue(PreferenceUtils.getBoolean3(screen, "isRead"));
        assertEquals("2", PreferenceUtils.getString4(screen, "privacyVersion"));
        // Agreeing both stores the values above and closes the host.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOpensTheScreenBeforeWithItsExtrasAndKeysGoToTheScreenFirst() {
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        SdkActivity screen = open(game, new Intent().putExtra("model", StepModel.class.getName())
                .putExtra("back", StepModel.class.getName()).putExtra("mobile", "13800000000")
                .putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).putExtra("eat_keys", true));
        // An "orientation" extra overrides the game's portrait orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // True because this StepModel was opened with eat_keys, so the screen took the key before
        // the host.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1)));

        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        // Back starts the screen named by "back", here StepModel itself, and carries over its
        // extras.
        assertEquals(StepModel.class.getName(), back.getStringExtra("model"));
        assertEquals("13800000000", back.getStringExtra("mobile"));
        assertTrue(screen.isFinishing());

        // the first screen of a chain just closes; an unknown screen leaves an empty host
        SdkActivity first = open(game, new Intent().putExtra("model", StepModel.class.getName()));
        // Without eat_keys the screen returns false and dispatchKeyEvent reports the key as not
        // handled.
        assertFalse(first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1)));
        first.onBackPressed();
        // With no "back" extra nothing is started.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());
        SdkActivity unknown = open(game, new Intent().putExtra("model", "com.elvano.sdk.platform.NoSuchModel"));
        unknown.onBackPressed();
        // Even with no screen built from the unknown class, back still finishes the host.
        assertTrue(unknown.isFinishing());
    }
}

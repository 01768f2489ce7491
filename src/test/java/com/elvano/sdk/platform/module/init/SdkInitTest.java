/*
 * Checks SdkManager.init as PlatformHarness drives it, and where the config it loads comes from.
 * It can come from the StandInServer's answer, from the copy stored under the "yzsdk_config"
 * preference, or from a default used when neither is there. Each test starts the game again with
 * PlatformHarness.start and then reads what init left in the ConfigManager and InitManager
 * singletons. GameHarness.finishRequests runs after every test.
 */
package com.elvano.sdk.platform.module.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.LoadingDialog;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Job 1: SdkManager.init as the platform module calls it, with the config from the stand-in, the
 * stored copy or the bundled default.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void initFetchesTheConfigBehindALoadingDialogAndStoresIt() {
        GameHarness game = PlatformHarness.start();
        GameConfig config = PlatformHarness.config();
        // PlatformHarness.config() leaves the init loading flag as it is. The dialog checks at the
        // end show that init put up a LoadingDialog and dismissed it once the fetch was done.
        assertTrue(PlatformHarness.init(game, config));
        assertTrue(InitManager.getInstance().isInitialized());
        // no yz_cps asset and no yz_cps meta-data in this build: the channel is the app id's
        assertEquals("2001_0_0", config.getChannel());
        ConfigManager configs = ConfigManager.getInstance();
        // The server's config gives privacy desc "2". The refused case below gives "1", so this
        // value tells which source was loaded.
        assertEquals("2", configs.getPrivacyConfig().getDesc());
        assertEquals("400-000-0000", configs.getKfTelConfig().getValue());
        assertEquals("supportUrl", configs.getMenuList().get(configs.getMenuList().size() - 1).getKey());
        // The fetched JSON is written to preferences under "yzsdk_config", the same key the second
        // test seeds by hand as a stored copy.
        assertTrue(PreferenceUtils.getString4(game.activity, "yzsdk_config").contains("400-000-0000"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedOrMissingServerLeavesTheStoredCopyElseTheBundledDefault() {
        GameHarness game = PlatformHarness.start();
        GameConfig wrongKey = PlatformHarness.config();
        // The server refuses this app key, and no copy is stored yet. Init still returns true, and
        // ConfigManager then holds a config whose privacy desc is "1" and which has no
        // customer-service phone entry.
        wrongKey.setAppKey("not-the-key");
        wrongKey.setInitLoadingFlag(false);
        assertTrue(PlatformHarness.init(game, wrongKey));
        assertEquals("1", ConfigManager.getInstance().getPrivacyConfig().getDesc());
        assertNull(ConfigManager.getInstance().getKfTelConfig());

        // Seeds a stored copy with status 0 and a single userPrivacyUrl entry whose desc is "7".
        // The server is then stopped, so a desc of "7" after init proves the stored copy was used.
        PreferenceUtils.putString4(game.activity, "yzsdk_config",
                "{\"status\":0,\"data\":[{\"key\":\"userPrivacyUrl\",\"value\":\"https://p.example/\",\"desc\":\"7\"}]}");
        StandInServer.stop();
        try {
            assertTrue(PlatformHarness.init(game, PlatformHarness.config()));
            assertEquals("7", ConfigManager.getInstance().getPrivacyConfig().getDesc());
            assertTrue(InitManager.getInstance().isInitialized());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void initWithoutAGameConfigOnlyAsksForOne() {
        GameHarness game = PlatformHarness.start();
        boolean[] completed = new boolean[1];
        // With a null GameConfig, init only toasts a request for the necessary config. It never
        // calls the completion callback and leaves InitManager uninitialised.
        SdkManager.getInstance().init(game.activity, null, () -> completed[0] = true);
        // Idles before the toast is read, so that anything init posted to the looper has run.
        GameHarness.idle();
        assertEquals("请进行必要的初始化配置", PlatformHarness.latestToast());
        assertFalse(completed[0]);
        assertFalse(InitManager.getInstance().isInitialized());
    }
}

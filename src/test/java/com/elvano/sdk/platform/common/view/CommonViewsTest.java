/*
 * Checks the shared views of the SDK's screens after PlatformHarness has initialised the SDK. It
 * covers toasts and the loading dialog's text, the captcha view fetching its picture and keeping
 * its key on refresh, and the plugin prompt's install button when no plugin is installed.
 */
package com.elvano.sdk.platform.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.common.LoadingDialog;
import com.elvano.sdk.platform.common.plugin.PluginHandler;
import com.elvano.sdk.platform.common.util.ToastUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 5: the shared views of the SDK's screens, after init as the platform module runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonViewsTest {

    /**
     * Finishes the SDK's outstanding requests after each test so that none carry over into the
     * next.
     */
    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void toastsAndTheLoadingDialogShowTheirText() {
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        ToastUtils.showShortToast(game.activity, "第一条");
        ToastUtils.showShortToast(game.activity, "第二条");
        // latestToast reads only the most recent toast, so the second short toast is the one
        // reported.
        assertEquals("第二条", PlatformHarness.latestToast());
        ToastUtils.showLongToast(game.activity, "长提示");
        assertEquals("长提示", PlatformHarness.latestToast());

        LoadingDialog loading = new LoadingDialog(game.activity);
        loading.setMessage("正在检测账号...");
        loading.show();
        // ShadowDialog returns the most recently shown dialog, which is this loading dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(PlatformHarness.findText(loading.getWindow().getDecorView(), "正在检测账号..."));
    }

    @Test
    public void theCaptchaPictureComesFromTheServerAndARefreshKeepsItsKey() {
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        CaptchaView captcha = new CaptchaView(game.activity);
        game.activity.setContentView(captcha);
        // a hidden captcha asks for nothing; a shown one for its code
        assertTrue(captcha.validateInput());
        // Showing the captcha starts the fetch of its picture, which the wait below observes.
        captcha.showCaptcha(null);
        assertFalse(captcha.validateInput());
        // A failed validation also shows this prompt as a toast.
        assertEquals("请输入验证码", PlatformHarness.latestToast());
        // The picture arrives asynchronously; until idles the main looper for up to 30 s waiting
        // for it.
        assertTrue(PlatformHarness.until(() -> captcha.captchaImage.getDrawable() != null));
        String key = captcha.getCaptchaKey();
        // The decoded picture is 160 pixels wide.
        assertEquals(160, ((BitmapDrawable) captcha.captchaImage.getDrawable()).getBitmap().getWidth());

        // Clearing the drawable first means the next wait passes only once the refresh has
        // delivered a new picture.
        captcha.captchaImage.setImageDrawable(null);
        captcha.captchaImage.performClick();
        assertTrue(PlatformHarness.until(() -> captcha.captchaImage.getDrawable() != null));
        // The refresh brings a new picture under the same captcha key.
        assertEquals(key, captcha.getCaptchaKey());
    }

    @Test
    public void thePluginPromptOffersTheBundledInstallerAndSaysWhenThereIsNone() {
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        assertFalse(PluginHandler.getInstance().isPluginInstalled(game.activity));
        PluginHandler.getInstance().showPluginDialog(game.activity, "请先安装安全插件", "使用其他方式");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        View window = prompt.getWindow().getDecorView();
        assertNotNull(PlatformHarness.findText(window, "请先安装安全插件"));
        // Tapping 安装 (install) closes the prompt before the install is tried.
        PlatformHarness.findText(window, "安装").performClick();
        assertFalse(prompt.isShowing());
        // The install cannot proceed here, and the toast reports the failure.
        assertEquals("安装失败！可能无sd卡权限", PlatformHarness.latestToast());
    }
}

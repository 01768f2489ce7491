/*
 * Tests the WeChat and QQ buttons on the login screen; home turns on third-party login in the
 * GameConfig before opening it. WeChat's replies come in the way the WeChat SDK delivers them.
 * answer builds a SendAuth.Resp, sends it to this app with MMessageActV2, and opens the
 * WXEntryActivity that the send started. QQ counts as installed once its package is added to the
 * shadow package manager, and its reply comes back as an activity result to the login screen.
 * AccountService.openToken issues the codes that log a user in, each good for one login.
 */
package com.elvano.sdk.platform.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.idlewar.china.wxapi.WXEntryActivity;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.config.ConfigManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountService;

/**
 * WeChat and QQ sign-in from the login screen, on a device with neither app, and QQ sign-in with
 * the QQ app installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /** The login screen with the third-party links the game enables. */
    private static SdkActivity home(LoginScreens user) {
        // Set on the GameConfig the SDK already holds and before login opens the screen, so the
        // WeChat and QQ links are there to click.
        ConfigManager.getInstance().getGameConfig().setThirdLogin(true);
        return user.login();
    }

    /** WeChatEntryActivity as WeChat starts it with its answer (the SDK's own channel, as WeChat sends it). */
    private static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_elvano";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // send starts an activity in this app. started() takes that intent, and the entry activity
        // built from it handles the response while it is set up.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return Robolectric.buildActivity(WXEntryActivity.class, started()).setup().get();
    }

    private static Intent started() {
        // Each call takes the next started intent and consumes it, so it must come right after
        // whatever started that activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatTellsToInstallItAndItsCodeLogsTheUserInOnce() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkActivity home = home(user);
        LoginScreens.click(home, "微信登录");
        // Without WeChat installed, the click still starts WXEntryActivity. Creating it shows the
        // install toast and finishes it.
        WXEntryActivity ask = Robolectric.buildActivity(WXEntryActivity.class, started()).create().get();
        assertEquals("请先安装微信客户端", PlatformHarness.latestToast());
        assertTrue(ask.isFinishing());

        // the user cancels in WeChat: nothing is sent, the login screen stays
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        GameHarness.idle();
        assertEquals(0, user.logins.size() + user.failures.size());
        assertFalse(home.isFinishing());

        // openToken returns a code for an account whose username the assertion below finds as
        // "oWx-user-1".
        String code = AccountService.openToken("wxuser", "oWx-user-1");
        assertTrue(answer(BaseResp.ErrCode.ERR_OK, code).isFinishing());
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));
        assertEquals("oWx-user-1", AccountService.byUuid(user.logins.get(0).getUuid()).username);
        assertTrue(home.isFinishing());

        // a code is good for one login
        answer(BaseResp.ErrCode.ERR_OK, code);
        assertTrue(PlatformHarness.until(() -> user.failures.size() == 1));
        assertEquals("2 授权已失效，请重新登录", user.failures.get(0));
    }

    @Test
    public void qqNotInstalledReachesTheLoginScreen() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkActivity home = home(user);
        // With no QQ app installed the button is still visible. Clicking it only shows an error
        // toast and reports nothing to the game.
        View qq = PlatformHarness.findText(home.getWindow().getDecorView(), "QQ登录");
        assertEquals(View.VISIBLE, qq.getVisibility());
        LoginScreens.click(home, "QQ登录");
        assertEquals("调用QQ登录错误", PlatformHarness.latestToast());
        assertEquals(0, user.logins.size() + user.failures.size());
    }

    @Test
    public void qqAppSignsTheUserIn() {
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        // QQ is installed before the SDK starts. The click then starts an activity for result with
        // the package set to QQ's.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qqApp);
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkActivity home = home(user);
        LoginScreens.click(home, "QQ登录");
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", ask.getPackage());

        // the user cancels in QQ: the login screen stays
        shadowOf(home).receiveResult(ask, Activity.RESULT_CANCELED, null);
        GameHarness.idle();
        assertEquals(0, user.logins.size() + user.failures.size());
        assertFalse(home.isFinishing());

        LoginScreens.click(home, "QQ登录");
        ask = shadowOf(home).getNextStartedActivityForResult().intent;
        // An OK result carrying an openid and an openToken access token logs the user in. The
        // account's username is that openid, and the login screen finishes.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("openid", "oQq-user-1")
                .putExtra("access_token", AccountService.openToken("qquser", "oQq-user-1")));
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));
        assertEquals("oQq-user-1", AccountService.byUuid(user.logins.get(0).getUuid()).username);
        assertTrue(home.isFinishing());
    }
}

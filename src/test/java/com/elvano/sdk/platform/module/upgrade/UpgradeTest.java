/*
 * Robolectric tests that drive the SDK's account upgrade screens the way a player would. Each test
 * signs a user in with SignedIn.start and opens a flow through SdkManager or UpgradeManager. It
 * then walks each started screen with next, type, tap and keyIn, and afterwards checks the
 * in-process AccountService and the account stored by ConfigManager. SMS codes are read back from
 * AccountService.lastCode only after until has seen one, because the server issues them
 * asynchronously and keying in too early would send a null code.
 */
package com.elvano.sdk.platform.module.upgrade;

import static com.elvano.sdk.platform.PlatformHarness.latestToast;
import static com.elvano.sdk.platform.SignedIn.first;
import static com.elvano.sdk.platform.SignedIn.keyIn;
import static com.elvano.sdk.platform.SignedIn.next;
import static com.elvano.sdk.platform.SignedIn.tap;
import static com.elvano.sdk.platform.SignedIn.type;
import static com.elvano.sdk.platform.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.elvano.android.framework.CryptUtils;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.SignedIn;
import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.config.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountService;

/**
 * Upgrade jobs: a guest becomes a phone or a named account, a phone is bound, the SDK's isBind and
 * bind answer through their callbacks, the password and the bound phone are changed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Runs after every test so that requests a test left pending are finished before the next test
     * reuses the shared singletons such as SdkManager and ConfigManager.
     */
    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /**
     * Package prefix that is joined to a model's simple name, giving the full screen model name
     * that next waits for.
     */
    private static final String PKG = "com.elvano.sdk.platform.module.upgrade.";

    @Test
    public void sdkBindUpgradesTheGuestToItsPhoneAndCallsBack() throws Exception {
        // The third argument marks the account as a guest and the fourth is its bound phone, null
        // here, so the bind flow has to begin on the phone entry screen.
        SignedIn user = SignedIn.start("u-guest1", "g100001", true, null);
        // Seeded with true so that the assertFalse just after proves the callback has already run
        // and written false; no until is needed for a guest.
        boolean[] guestBound = {true};
        // a guest has no phone: answered at once, without the server
        SdkManager.getInstance().isBind(user.game.activity, (info, bind) -> guestBound[0] = bind);
        assertFalse(guestBound[0]);
        // One-element arrays let the lambdas write results back, since they may only capture
        // effectively final locals.
        BindInfo[] bound = new BindInfo[1];
        SdkManager.getInstance().bind(user.game.activity, (info, bind) -> bound[0] = info);

        SdkActivity phone = next(PKG + "UpgradeMobileModel");
        type(phone, 0, "13800001111");
        tap(phone, "下一步");
        // Tapping next on the phone screen asks the server for a code and opens the code entry
        // screen; until waits until the server has issued a code for this number.
        SdkActivity code = next(PKG + "UpgradeCaptchaModel");
        assertTrue(until(() -> AccountService.lastCode("13800001111") != null));
        keyIn(code, AccountService.lastCode("13800001111"));

        // Keying in the code alone completes the upgrade and shows the success screen. The
        // callback gets the phone as user name while the uuid stays the guest's, so the game keeps
        // the same account.
        SdkActivity done = next(PKG + "UpgradeGuestSuccessModel");
        assertTrue(until(() -> bound[0] != null));
        assertEquals("13800001111", bound[0].getUserName());
        assertEquals("u-guest1", bound[0].getUuid());
        assertFalse(ConfigManager.getInstance().getAccounts().isGuest());
        assertEquals("13800001111", ConfigManager.getInstance().getAccounts().getUsername());
        assertEquals("13800001111", AccountService.byUuid("u-guest1").mobile);
        tap(done, "朕知道了");
        assertTrue(done.isFinishing());
    }

    @Test
    public void aGuestBecomesANamedAccountOnceTheFormPassesItsChecksInOrder() throws Exception {
        SignedIn user = SignedIn.start("u-guest2", "g100002", true, null);
        // A second account already owns taken02, so the last refused attempt below reaches the
        // server's duplicate check instead of a local rule.
        AccountService.addAccount("u-other2", "taken02", CryptUtils.getMD5("x"), null, false, "sid-o2", "skey-o2");
        BindInfo[] bound = new BindInfo[1];
        SdkManager.getInstance().bind(user.game.activity, (info, bind) -> bound[0] = info);
        tap(next(PKG + "UpgradeMobileModel"), "升级为星河账号");
        SdkActivity form = next(PKG + "UpgradeAccountModel");

        // The agreement box starts ticked, so this click clears it and the first submit is refused
        // for the missing agreement; the click after the toast ticks it again.
        first(SignedIn.root(form), CheckBox.class).performClick();
        type(form, 0, "hero02");
        type(form, 1, "secret9");
        tap(form, "注册并升级");
        assertEquals("您还未同意星河用户服务协议", latestToast());
        first(SignedIn.root(form), CheckBox.class).performClick();
        // Each row holds an account, a password and the expected toast. The rows go from the
        // all-digit rule, through the lowercase-letter-first rule ('1abcd' is not all digits but
        // starts with a digit) and the forbidden space in 'pass 9', to the server's name-taken
        // answer, so each row passes every check before the one it trips.
        String[][] refused = {
                {"12345", "secret9", "账号不能为纯数字"},
                {"1abcd", "secret9", "账号只能是小写字母和数字组合，且字母开头"},
                {"hero02", "pass 9", "密码不能包含空格键、双引号、单引号"},
                {"taken02", "secret9", "账号已存在"}};
        for (String[] attempt : refused) {
            type(form, 0, attempt[0]);
            type(form, 1, attempt[1]);
            tap(form, "注册并升级");
            // until is needed because the last row's refusal comes back from the server; the toast
            // text doubles as the failure message naming the row.
            assertTrue(attempt[2], until(() -> attempt[2].equals(latestToast())));
        }
        type(form, 0, "hero02");
        type(form, 1, "secret9");
        tap(form, "注册并升级");

        next(PKG + "UpgradeGuestSuccessModel");
        AccountService.Account kept = AccountService.byUuid("u-guest2");
        assertEquals("hero02", kept.username);
        // The server keeps the MD5 of the plain password, not the password itself.
        assertEquals(CryptUtils.getMD5("secret9"), kept.password);
        assertEquals("hero02", ConfigManager.getInstance().getAccounts().getUsername());
        // a named upgrade is no binding: the bind callback stays quiet
        assertNull(bound[0]);
    }

    @Test
    public void aNamedAccountBindsAFreePhoneAndIsBindFollows() throws Exception {
        SignedIn user = SignedIn.start("u-named3", "hero03", false, null);
        // This other account owns 13800003330, so the first phone typed below is refused as
        // already registered.
        AccountService.addAccount("u-other3", "13800003330", CryptUtils.getMD5("x"), "13800003330", false, "sid-o3", "skey-o3");
        Boolean[] isBound = new Boolean[1];
        // For a named account isBind asks the server, so unlike the guest case the result starts
        // as null and until waits for the answer.
        SdkManager.getInstance().isBind(user.game.activity, (info, bind) -> isBound[0] = bind);
        assertTrue(until(() -> isBound[0] != null));
        assertFalse(isBound[0]);
        BindInfo[] bound = new BindInfo[1];
        SdkManager.getInstance().bind(user.game.activity, (info, bind) -> bound[0] = info);

        SdkActivity phone = next(PKG + "UpgradeMobileModel");
        type(phone, 0, "13800003330");
        tap(phone, "下一步");
        assertTrue(until(() -> "手机号已被注册".equals(latestToast())));
        type(phone, 0, "13800003333");
        tap(phone, "下一步");
        SdkActivity code = next(PKG + "UpgradeCaptchaModel");
        assertTrue(until(() -> AccountService.lastCode("13800003333") != null));
        keyIn(code, AccountService.lastCode("13800003333"));

        assertTrue(until(() -> bound[0] != null));
        assertEquals("13800003333", bound[0].getUserName());
        assertEquals("13800003333", AccountService.byUuid("u-named3").mobile);
        // Cleared so that the second until waits for a fresh answer instead of seeing the earlier
        // false.
        isBound[0] = null;
        SdkManager.getInstance().isBind(user.game.activity, (info, bind) -> isBound[0] = bind);
        assertTrue(until(() -> isBound[0] != null));
        assertTrue(isBound[0]);
    }

    @Test
    public void aBoundAccountIsToldSoAndChangesItsPasswordBySms() throws Exception {
        SignedIn user = SignedIn.start("u-bound4", "hero04", false, "13800004444");
        BindInfo[] bound = new BindInfo[1];
        // For an account that already has a phone, bind reports the existing binding through the
        // callback, with isBind true and the account name rather than the phone as user name.
        SdkManager.getInstance().bind(user.game.activity, (info, bind) -> bound[0] = info);
        assertTrue(until(() -> bound[0] != null));
        assertEquals("hero04", bound[0].getUserName());
        assertTrue(bound[0].isBind());

        // With type 1 and a bound account, upgrade opens the protection tips screen, which offers
        // a password change or a phone change.
        UpgradeManager.getInstance().upgrade(user.game.activity, 1);
        SdkActivity tips = next(PKG + "UpgradeProtectTipsModel");
        tap(tips, "修改密码");
        SdkActivity code = next(PKG + "UpgradeCaptchaModel");
        assertTrue(until(() -> AccountService.lastCode("13800004444") != null));
        keyIn(code, AccountService.lastCode("13800004444"));

        // The set-password screen is started through the application, so the test polls the
        // application's queue of started activities and then checks the extras that hand the
        // account, the phone and an upgrade flag to the forgot-password module's screen.
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent setPassword = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.elvano.sdk.platform.module.forgot.ForgotSetPwdModel", setPassword.getStringExtra("model"));
        assertEquals("hero04", setPassword.getStringExtra("account"));
        assertEquals("13800004444", setPassword.getStringExtra("mobile"));
        assertTrue(setPassword.getBooleanExtra("upgrade", false));
    }

    @Test
    public void aBoundAccountMovesToANewPhoneAfterProvingTheOldOne() throws Exception {
        SignedIn user = SignedIn.start("u-bound5", "hero05", false, "13800005555");
        // This other account is bound to 13800005550, so rebinding to it is refused before any
        // code is sent.
        AccountService.addAccount("u-other5", "hero55", CryptUtils.getMD5("x"), "13800005550", false, "sid-o5", "skey-o5");
        UpgradeManager.getInstance().upgrade(user.game.activity, 1);
        tap(next(PKG + "UpgradeProtectTipsModel"), "更换绑定手机");
        SdkActivity old = next(PKG + "ChangeMobileModel");
        // The code goes to the old phone first, so the user must prove they own it before a new
        // phone can be entered.
        tap(old, "获取验证码");
        assertTrue(until(() -> AccountService.lastCode("13800005555") != null));
        type(old, 0, AccountService.lastCode("13800005555"));
        tap(old, "下一步");

        SdkActivity rebind = next(PKG + "ReBindMobileModel");
        type(rebind, 0, "13800005550");
        tap(rebind, "获取验证码");
        // The refusal comes at the code request, so no code is ever issued for the taken number.
        assertTrue(until(() -> "该手机号已被绑定".equals(latestToast())));
        type(rebind, 0, "13800005556");
        tap(rebind, "获取验证码");
        assertTrue(until(() -> AccountService.lastCode("13800005556") != null));
        // On the rebind screen field 0 is the new phone and field 1 is its code.
        type(rebind, 1, AccountService.lastCode("13800005556"));
        tap(rebind, "确定");

        assertTrue(until(rebind::isFinishing));
        assertEquals("13800005556", AccountService.byUuid("u-bound5").mobile);
        // The stored login name follows the new phone as well as the server record.
        assertEquals("13800005556", ConfigManager.getInstance().getAccounts().getUsername());
    }

    @Test
    public void withoutTheSmsTheUserCallsServiceAndBackReturnsToTheCheck() throws Exception {
        SignedIn user = SignedIn.start("u-bound6", "hero06", false, "13800006666");
        // Opens the phone check screen directly with an explicit phone and type 5; the type has to
        // come back on the intent that returns to this screen.
        UpgradeManager.getInstance().openChangeMobile(user.game.activity, "13800006666", 5);
        tap(next(PKG + "ChangeMobileModel"), "无法获取短信");
        SdkActivity help = next(PKG + "FindSmsTipModel");
        // Back on the help screen restarts the check screen with the same type, rather than only
        // finishing the help screen.
        help.onBackPressed();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PKG + "ChangeMobileModel", back.getStringExtra("model"));
        assertEquals(5, back.getIntExtra("type", 0));

        // The label shows the number with dashes, while the dial uri carries only its digits;
        // ACTION_DIAL opens the dialer without placing a call.
        tap(help, "客服电话：400-000-0000");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void theGuestAndTakenPhoneTipsLeadOnToTheUpgradeScreens() throws Exception {
        SignedIn user = SignedIn.start("u-guest7", "g100007", true, null);
        // Tapping upgrade on the guest tips screen finishes it and opens the phone upgrade screen
        // in its place.
        UpgradeManager.getInstance().openGuestTips(user.game.activity);
        SdkActivity tips = next(PKG + "UpgradeGuestTipsModel");
        tap(tips, "马上升级");
        assertTrue(tips.isFinishing());
        next(PKG + "UpgradeMobileModel");

        // The taken phone passed in is placed in the screen's message, and its button leads to the
        // named-account form.
        UpgradeManager.getInstance().openBindedTips(user.game.activity, "13800007777");
        SdkActivity taken = next(PKG + "UpgradeBindedTipsModel");
        assertTrue(PlatformHarness.findText(SignedIn.root(taken), "手机号13800007777已被注册\n您可以选择升级为星河账号") != null);
        tap(taken, "升级为星河账号");
        next(PKG + "UpgradeAccountModel");
    }
}

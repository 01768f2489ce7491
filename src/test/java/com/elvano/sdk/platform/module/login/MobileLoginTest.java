/*
 * Covers the phone-number path. A number the server does not know leads to the registration code
 * screen, and a known one leads to the login code screen. Either screen logs in once the SMS code
 * taken from AccountService is keyed in through LoginScreens.typeCode. A second test checks how
 * the phone field spaces and cuts pasted digits.
 */
package com.elvano.sdk.platform.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountService;

/**
 * Job 2 (and the phone half of job 4): a new number registers by SMS code, a known one logs in
 * by it.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    private static final String MOBILE = "13800000002";

    @Test
    public void aNewNumberRegistersByCodeAndThenLogsInByCode() {
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkActivity home = user.login();
        LoginScreens.type(home, "请输入手机号", MOBILE);
        LoginScreens.click(home, "下一步");
        SdkActivity register = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.regist.RegistCaptchaModel", LoginScreens.model(register));
        // before is null, so any code sent to this number is accepted as the one to key in.
        LoginScreens.typeCode(register, MOBILE, null);
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));

        SdkManager.getInstance().changeAccount(user.game.activity);
        LoginScreens.click(LoginScreens.next(), "其他账号登录");
        home = LoginScreens.next();
        LoginScreens.type(home, "请输入手机号", MOBILE);
        // The code from registration is read before 下一步 is clicked, so typeCode waits for a newly
        // sent code instead of reusing the old one.
        String sent = AccountService.lastCode(MOBILE);
        LoginScreens.click(home, "下一步");
        SdkActivity code = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.login.MobileModel", LoginScreens.model(code));
        LoginScreens.typeCode(code, MOBILE, sent);
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 2));
        // Both logins have the same uuid, so the code login reached the account the registration
        // created.
        assertEquals(user.logins.get(0).getUuid(), user.logins.get(1).getUuid());
        assertTrue(code.isFinishing());
    }

    @Test
    public void aLongNumberPastedIntoThePhoneFieldIsCutToItsLimit() {
        SdkActivity home = LoginScreens.start(PlatformHarness.APP_ID).login();
        EditText phone = null;
        // If more than one field had this hint, the last one found would be taken as the phone
        // field.
        for (EditText edit : LoginScreens.views(home, EditText.class)) {
            if (edit.getHint() != null && "请输入手机号".equals(edit.getHint().toString())) {
                phone = edit;
            }
        }
        // 19 digits spaced out are 21 characters, one more than the field takes
        phone.getText().insert(phone.getSelectionStart(), "1380000000213800000");
        // The field spaces after the first 3 and then the next 4 digits and runs on for the
        // remaining 11. That is 18 of the 19 digits in 20 characters, with the cursor left at the
        // end.
        assertEquals("138 0000 00021380000", phone.getText().toString());
        assertEquals(20, phone.getSelectionStart());
    }
}

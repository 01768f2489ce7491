/*
 * Drives the screen that re-verifies the currently bound phone before it is changed. The
 * constructor reads mobile and type from the intent, builds a PhoneVerifyView and wires listeners
 * back to this model. Send-code calls requestCaptcha, next and code submit call
 * submitVerification, and the no-SMS link leaves for the service tip flow. CaptchaSendCallback
 * stores the session id that submitVerification later sends with the code, and VerifyCallback
 * handles the outcome.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.sendcode.MobileCodeApi;
import com.elvano.sdk.platform.module.upgrade.dialog.PhoneSubmitCallback;
import com.elvano.sdk.platform.module.upgrade.dialog.PhoneVerifyView;

public class ChangeMobileModel extends BaseModule {

    protected String mobile;
    protected String sessionToken;
    /**
     * Flow type from the intent, -1 when absent; it is passed to both the send and verify calls
     * and is part of the saved send-time key.
     */
    protected int type;
    /**
     * Set by CaptchaSendCallback once a code is sent; null before that.
     */
    String sessionId;
    PhoneVerifyView view;

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the view is wired.
     */
    private View.OnClickListener alternateClickListener = new SkipVerifyClickListener(this);

    private PhoneSubmitCallback verifyInputListener = new MobileInputListener(this);

    private View.OnClickListener captchaClickListener = new GetCaptchaClickListener(this);

    public ChangeMobileModel(SdkActivity activity, Intent intent) {
        super();
        this.activity = activity;
        mobile = intent.getStringExtra("mobile");
        type = intent.getIntExtra("type", -1);
        view = new PhoneVerifyView(activity);
        activity.setContentView(view);
        EventReporter.reportChangeMobile(activity, "验证现有手机号", "changemobile");
        view.showBoundPhone(mobile);
        view.setSendCodeListener(captchaClickListener);
        view.setNextListener(verifyInputListener);
        view.setCodeSubmitListener(activity, verifyInputListener);
        view.setNoSmsListener(alternateClickListener);

    }

    /**
     * 发送验证码
     *
     * @param text 输入的手机号
     */
    public void requestCaptcha(String text) {
        MobileCodeApi.getInstance().requestCode(activity, text, type, new CaptchaSendCallback(this));
    }
    @Override
    protected String getModelName() {
        return "com.elvano.sdk.platform.module.upgrade.UpgradeProtectTipsModel";
    }

    @Override
    protected Intent getExtras() {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("mobile", mobile);
        return intent;
    }

    public void submitVerification(String code) {
        MobileCodeApi mobileCodeApi = MobileCodeApi.getInstance();

        // If no code was sent on this screen, the stored account's uuid is used instead; with no
        // stored account the id stays empty and is passed as is.
        if (TextUtils.isEmpty(sessionId)) {
            Accounts accounts = ConfigManager.getInstance().getAccounts();
            if (null != accounts) {
                sessionId = accounts.getUuid();
            }
        }
        mobileCodeApi.verifyCode(activity, mobile, type, code, sessionId, sessionToken, new VerifyCallback(this));
    }
}

/*
 * Drives the username and password registration screen. The constructor builds the RegisterView,
 * installs it as the activity's content, wires three listeners that call back into this model, and
 * reports arrival events. The submit listener checks the username first, and only a free name
 * reaches register, which posts the form and hands the reply to RegisterCallback. accountView is
 * package-visible so that RegisterCallback can show the captcha after a failed attempt.
 */
package com.elvano.sdk.platform.module.regist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.regist.form.RegisterView;
import com.elvano.sdk.platform.module.regist.form.RegistAccountListener;

/**
 * Regist account
 *
 */
public class RegistAccountModel extends BaseModule {
    RegisterView accountView;
    private View.OnClickListener userTermsListener;
    private View.OnClickListener privacyListener;
    private RegistAccountListener captchaListener;

    public RegistAccountModel(SdkActivity activity, Intent intent) {
        // The listeners are created before activity is set, which works because they read
        // model.activity only when they fire.
        userTermsListener = new UserTermsClickListener(this);
        privacyListener = new PrivacyClickListener(this);
        captchaListener = new AccountCheckListener(this);
        this.activity = activity;
        accountView = new RegisterView(this.activity);
        this.activity.setContentView(accountView);
        accountView.setAgreementClickListener(userTermsListener);
        accountView.setRefreshClickListener(privacyListener);
        // The toggle and register hooks get the same AccountCheckListener, so any onRegister they
        // fire goes through the username check.
        accountView.setToggleListener(this.activity, captchaListener);
        accountView.setRegisterListener(captchaListener);
        String prefix = "YZSDK_RegisterPage";
        ReportUtils.reportEventWithType(this.activity, prefix, "到达注册页", 3);
        EventReporter.reportRegister(this.activity, "注册账号", "startregister");
    }

    final void register(String username, String password, String captcha, String captchaKey) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        // Only the MD5 digest of the password is sent; RegisterCallback still holds the plain
        // password for the follow-up login.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("type", "2");

        // 如果验证码存在
        if (!TextUtils.isEmpty(captcha)) {
            params.addBodyParameter("captcha", captcha);
        }

        if (!TextUtils.isEmpty(captchaKey)) {
            params.addBodyParameter("captcha_key", captchaKey);
        }

        String cid = ConfigManager.getInstance().getGameConfig().getChannel();
        if (!TextUtils.isEmpty(cid)) {
            params.addBodyParameter("channel_id", cid);
        }

        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(this.activity));
        DeviceUtils.addCommonParams(params);
        HttpSender sender = new HttpSender();
        sender.send(HttpRequest.HttpMethod.POST, "https://sdk.vendor.example/V4s/register", params,
                new RegisterCallback(this, this.activity, "正在注册...", username, password, captchaKey));
    }

    @Override
    protected String getModelName() {
        // Returns the class name of the login AccountModel rather than this class's own name.
        return "com.elvano.sdk.platform.module.login.AccountModel";
    }
}

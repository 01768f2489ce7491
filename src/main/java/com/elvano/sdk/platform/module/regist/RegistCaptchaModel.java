/*
 * SMS-code step of mobile registration, built on SendCodeModel. When onMobileCodeKey delivers a
 * MobileCodeKey, the held mobile number and the key go to RegistController.register. Send and
 * check failures keep the base behaviour and each adds a report event with its own key. onNext
 * opens the service agreement page from the contract config, and getExtras carries the mobile
 * number back when the user returns.
 */
package com.elvano.sdk.platform.module.regist;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.sendcode.SendCodeModel;

/**
 * captcha model
 *
 */
public class RegistCaptchaModel extends SendCodeModel {
    public RegistCaptchaModel(SdkActivity activity, Intent intent) {
        super(activity, intent, 1, "返回上一级", "reveri", 3, "取消短信验证", "closeveri");
        SpannableString tipString = new SpannableString("输入验证码表示同意星辰用户服务协议");
        // Highlights the agreement title, which starts after the first nine characters of the tip,
        // in its own colour.
        tipString.setSpan(new ForegroundColorSpan(0xFFED610F), 9, "输入验证码表示同意星辰用户服务协议".length(), 17);
        setTipText(tipString);
        setSendEnabled(true);
        ReportUtils.reportEventWithType(this.activity, "YZSDK_RegisterPage", "到达注册页", 2);
    }

    @Override
    protected String getModelName() {
        return "com.elvano.sdk.platform.module.login.SelectModelNew";
    }

    @Override
    public void onMobileCodeKey(MobileCodeKey body) {
        RegistController.getInstance().register(this.activity, this.mobile, body.getMobileCodeKey());
    }

    @Override
    protected Intent getExtras() {
        // 返回上一级的intent
        Intent intent = new Intent(activity, SdkActivity.class);
        // Uses the "mobile" extra that RegistMobileModel reads to prefill its phone field.
        intent.putExtra("mobile", this.mobile);
        return intent;
    }

    @Override
    public void onNext() {
        InitConfig initConfig = ConfigManager.getInstance().getContractConfig();
        if (initConfig != null) {
            UiManager.getInstance().loadWeb(activity, initConfig.getValue());
        }
    }

    @Override
    public void onCheckFailed() {
        super.onCheckFailed();
        // verifail2 marks a failed code check, while onSendFailed uses verifail1 for a failed
        // send.
        EventReporter.reportMobileLogin(activity, "验证失败", "verifail2");
    }

    @Override
    public void onSendFailed() {
        super.onSendFailed();
        EventReporter.reportMobileLogin(activity, "验证失败", "verifail1");

    }
}

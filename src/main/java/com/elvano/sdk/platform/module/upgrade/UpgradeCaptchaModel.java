/*
 * Specializes the shared send-code screen for the upgrade flows, and each branch depends on the
 * static UpgradeManager.sourceType. The constructor enables sending and passes type-specific
 * display info. onMobileCodeKey receives the verified key, reports an event and hands off to
 * set-password for type 3, bind-mobile for type 2 or change-account for type 1, and then finishes
 * the activity. Failures are reported to the change-password or account-upgrade events depending
 * on the type.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.sendcode.SendCodeModel;
import com.elvano.sdk.platform.module.forgot.ForgotManager;

public class UpgradeCaptchaModel extends SendCodeModel {

    public UpgradeCaptchaModel(SdkActivity activity, Intent intent) {
        super(activity, intent);
        setSendEnabled(true);
        if (UpgradeManager.sourceType == 3) {
            showInfo(4, "返回上一级", "reveri", 7, "关闭验证页面", "closeveri");

        } else {
            showInfo(6, "返回上一级", "reveri", 9, "关闭验证页", "closeveri");
        }
    }

    @Override
    protected String getModelName() {
        // Type 3 pairs with the account security screen, and every other type pairs with the phone
        // input screen.
        if (UpgradeManager.sourceType == 3) {
            return "com.elvano.sdk.platform.module.upgrade.UpgradeProtectTipsModel";
        } else {
            return "com.elvano.sdk.platform.module.upgrade.UpgradeMobileModel";
        }
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onCheckFailed() {
        if (UpgradeManager.sourceType == 3) {
            EventReporter.reportChangePassword(activity, "验证失败", "verifail2");
        } else {
            EventReporter.reportAccountUpgrade(activity, "验证失败", "verifail2");
        }
    }

    @Override
    public void onMobileCodeKey(MobileCodeKey codeKey) {
        // Uses the account inherited from SendCodeModel and falls back to the mobile; for example,
        // a null account with mobile set gives a username equal to the mobile.
        String username;
        if (null != account) {
            username = account;
        } else {
            username = mobile;
        }
        if (UpgradeManager.sourceType == 3) {
            EventReporter.reportChangePassword(activity, "输入验证码", "verification");
            // Passes account rather than username, so a null account stays null in this branch.
            ForgotManager.getInstance().openSetPassword(activity, account, mobile, codeKey.getMobileCodeKey(), sessionId, "com.elvano.sdk.platform.module.upgrade.UpgradeCaptchaModel", true);
        } else if (UpgradeManager.sourceType == 2) {
            EventReporter.reportAccountUpgrade(activity, "手机号验证", "vericode");
            UpgradeManager.getInstance().bindMobile(activity, username, codeKey.getMobileCodeKey());
        } else {
            // Any other source type skips the hand-off but still finishes the activity below.
            if (UpgradeManager.sourceType == 1) {
                EventReporter.reportAccountUpgrade(activity, "手机号验证", "vericode");
                UpgradeManager.getInstance().changeAccount(activity, username, "", codeKey.getMobileCodeKey(), 10, true);
            }
        }
        activity.finish();
    }

    @Override
    protected Intent getExtras() {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("session_id", sessionId);
        return intent;
    }

    @Override
    public void onError(int errorCode) {
        // Keeps the base error handling first, then reports only code 14.
        super.onError(errorCode);
        if (errorCode == 14) {
            if (UpgradeManager.sourceType == 3) {
                EventReporter.reportChangePassword(activity, "验证失败", "verifail1");
            } else {
                EventReporter.reportAccountUpgrade(activity, "验证失败", "verifail1");
            }
        }
    }
}

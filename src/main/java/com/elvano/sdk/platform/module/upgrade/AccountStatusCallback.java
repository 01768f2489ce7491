/*
 * Handles the server's answer to an account check for a typed mobile number and picks the next
 * screen from the static UpgradeManager.sourceType. With source type 3, a missing account only
 * shows a toast, an existing unbound account opens the unbind flow and a bound one opens the
 * captcha screen. For any other type, an existing number sends a guest or absent local account to
 * the account-upgrade screen, while a non-guest account only gets a toast. A free number opens the
 * captcha screen with the number as both account and mobile. Every navigating branch finishes the
 * current activity, and the toast branches leave it open.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.sendcode.Callback;
import com.elvano.sdk.platform.module.forgot.ForgotManager;

class AccountStatusCallback extends Callback<AccountStatus> {
    final MobileCheckListener parent;
    /**
     * The number that was checked, passed on unchanged to whichever screen is opened.
     */
    final String mobile;

    AccountStatusCallback(MobileCheckListener parent, String text) {
        this.parent=parent;
        this.mobile=text;
    }

    @Override
    public void onSuccess(AccountStatus status) {
        LogUtils.e("isExist == " + status.isExist());
        LogUtils.e("isBind == " + status.hasBind());
        if (UpgradeManager.sourceType == 3) {
            if (!status.isExist()) {
                ToastUtils.showShortToast(parent.model.activity, "账号不存在");
            } else {
                if (!status.hasBind()) {
                    ForgotManager.getInstance().openUnbind(parent.model.activity, mobile);
                    parent.model.activity.finish();
                } else {
                    UpgradeManager.getInstance().openCaptcha(parent.model.activity, mobile, "", "", UpgradeManager.sourceType);
                    parent.model.activity.finish();
                }
            }
        } else {
            if (status.isExist()) {
                Accounts accounts = ConfigManager.getInstance().getAccounts();
                // A null stored account is treated like a guest, so both go to the upgrade screen.
                if (null == accounts || accounts.isGuest()) {
                    EventReporter.reportAccountUpgrade(parent.model.activity, "手机号被占用", "mobileoccu");
                    UpgradeManager.getInstance().openUpgradeAccount(parent.model.activity, mobile);
                    parent.model.activity.finish();
                } else {
                    ToastUtils.showShortToast(parent.model.activity, "手机号已被注册");
                }
            } else {
                UpgradeManager.getInstance().openCaptcha(parent.model.activity, mobile, mobile, "", UpgradeManager.sourceType);
                EventReporter.reportAccountUpgrade(parent.model.activity, "升级为手机账号", "upmobile");
                parent.model.activity.finish();
            }
        }

    }
}

/*
 * Second step of account registration: it holds the submitted form values until the existence
 * check returns, then either calls RegistAccountModel.register with them or shows an "account
 * already exists" toast.
 */
package com.elvano.sdk.platform.module.regist;

import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class AccountStatusCallback extends Callback<AccountStatus> {
    final AccountCheckListener owner;
    final String username;
    final String password;
    final String captchaCode;
    final String captchaKey;

    AccountStatusCallback(AccountCheckListener listener, String username, String password, String captchaCode, String captchaKey) {
        this.owner = listener;
        this.username = username;
        this.password = password;
        this.captchaCode = captchaCode;
        this.captchaKey = captchaKey;
    }

    @Override
    public void onSuccess(AccountStatus accountStatus) {
        // The password is passed on unchanged here; register hashes it with MD5 before sending.
        if (!accountStatus.isExist()) {
            this.owner.model.register(this.username, this.password, this.captchaCode, this.captchaKey);
        } else {
            ToastUtils.showShortToast(this.owner.model.activity, "账号已存在");
        }
    }
}

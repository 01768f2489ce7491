/*
 * Continues the password-based upgrade after the account existence check. A free name upgrades the
 * current account through changeAccount with type 2 and an empty code key. A name that is taken
 * only shows a toast.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class UpgradeAccountExistCallback extends Callback<AccountStatus> {
	
	final UpgradePasswordListener parent;
	final String mobile;
	final String password;

	UpgradeAccountExistCallback(UpgradePasswordListener parent, String mobile, String password) {
		this.parent = parent;
		this.mobile = mobile;
		this.password = password;
	}

	@Override
	public void onSuccess(AccountStatus status) {
		if (!status.isExist()) {
			// Passing false for isMobile makes the success report use the registration-upgrade
			// event.
			UpgradeManager.getInstance().changeAccount(parent.model.activity, mobile, password, "", 2, false);
		} else {
			ToastUtils.showShortToast(parent.model.activity, "账号已存在");
		}
	}

}

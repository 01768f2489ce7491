/*
 * Handles the name and password submitted on the account upgrade screen. A password that
 * DeviceUtils flags as containing invalid characters is rejected with a toast. Otherwise the name
 * is checked on the server, and UpgradeAccountExistCallback continues the upgrade.
 */
package com.elvano.sdk.platform.module.upgrade;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.regist.RegistController;
import com.elvano.sdk.platform.module.upgrade.dialog.CredentialsCallback;

class UpgradePasswordListener implements CredentialsCallback {
	
	final UpgradeAccountModel model;

	UpgradePasswordListener(UpgradeAccountModel model) {
		this.model = model;
	}

	@Override
	public void onSubmit(String mobile, String password) {
		if (DeviceUtils.containsInvalidChars(password)) {
			ToastUtils.showShortToast(model.activity, "密码不能包含空格键、双引号、单引号");
		} else {
			RegistController.getInstance().checkAccount(model.activity, mobile, new UpgradeAccountExistCallback(this,
					mobile, password));
		}
	}

}

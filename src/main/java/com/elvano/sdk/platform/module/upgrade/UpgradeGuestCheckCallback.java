/*
 * Routes the upgrade after the account check started by UpgradeManager.upgrade. A bound account
 * either notifies the stored bind callback (in STEP_CALLBACK mode) or opens the protect tips with
 * the bound number. An unbound account opens the phone upgrade screen with type 2. A missing
 * account notifies the callback with null and shows a toast.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Context;

import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class UpgradeGuestCheckCallback extends Callback<AccountStatus> {
	
	final UpgradeManager manager;
	final int type;
	final Accounts accounts;
	final Context context;

	UpgradeGuestCheckCallback(UpgradeManager manager, int type, Accounts accounts, Context context) {
		this.manager = manager;
		this.type = type;
		this.accounts = accounts;
		this.context = context;
	}

	@Override
	public void onSuccess(AccountStatus status) {
		if (status.isExist()) {
			if (status.hasBind()) {
				// type is the value given to upgrade, so it is 3 when the call came from
				// checkBindWithCallback.
				if(type == UpgradeManager.STEP_CALLBACK){
					BindInfo info = new BindInfo(accounts.getUuid(), accounts.getUsername(), true);
					if(manager.bindCallback != null){
						manager.bindCallback.onComplete(info, true);
					}
				}else{
					manager.openProtectTips(context, status.getMobile());
				}
			} else {
				manager.openUpgradeMobile(context, 2);
			}
		} else {
			if(manager.bindCallback != null){
				manager.bindCallback.onComplete(null, false);
			}
			ToastUtils.showShortToast(context, "账号不存在");
		}
	}

}

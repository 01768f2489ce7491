/*
 * Turns the account check started by checkBind into a BindInfo result for the caller's callback.
 * For an existing account, the bound state is written into the info and also passed as the flag.
 * For a missing account, the callback gets null and false, and a toast is shown.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Context;

import com.elvano.sdk.platform.callback.BindCallback;
import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class UpgradeBindCheckCallback extends Callback<AccountStatus> {
	
	final UpgradeManager manager;
	final BindInfo info;
	final BindCallback callback;
	final Context context;

	UpgradeBindCheckCallback(UpgradeManager manager, BindInfo info, BindCallback callback, Context context) {
		this.manager = manager;
		this.info = info;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onSuccess(AccountStatus status) {
		if (status.isExist()) {
			if(status.hasBind()){
				info.setBind(true);
			}else{
				info.setBind(false);
			}
			// The flag passed here always equals info.isBind().
			callback.onComplete(info, info.isBind());
		}else{
			callback.onComplete(null, false);
			ToastUtils.showShortToast(context, "账号不存在");
		}
	}

}

/*
 * Handles the account check during password recovery. An account that does not exist gets a toast.
 * An account without a binding opens the unbind screen, and a bound one opens SMS verification
 * with the account passed as both account and mobile. After either navigation the current activity
 * is finished.
 */
package com.elvano.sdk.platform.module.forgot;

import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

class AccountStatusCallback extends Callback<AccountStatus>
{

	final AccountSubmitListener parent;
	final String account;

	AccountStatusCallback(AccountSubmitListener parent, String account)
	{
		this.parent = parent;
		this.account = account;
	}

	@Override
	public void onSuccess(AccountStatus status)
	{
		if (!status.isExist())
		{
			ToastUtils.showShortToast(parent.accountModel.activity, "账号不存在");
		}
		else if (!status.hasBind())
		{
			ForgotManager.getInstance().openUnbind(parent.accountModel.activity, account);
			parent.accountModel.activity.finish();
		}
		else
		{
			ForgotManager.getInstance().openCaptcha(parent.accountModel.activity, account, account);
			parent.accountModel.activity.finish();
		}
	}

}

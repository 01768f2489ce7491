/*
 * Receives the account typed on the recovery screen. Empty input shows a prompt toast and reports
 * a failure event with code 4. Any other input reports the next-step event and asks
 * RegistController to check the account.
 */
package com.elvano.sdk.platform.module.forgot;

import android.text.TextUtils;

import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.forgot.view.StringCallback;
import com.elvano.sdk.platform.module.regist.RegistController;

class AccountSubmitListener extends StringCallback
{
	final ForgotAccountModel accountModel;

	AccountSubmitListener(ForgotAccountModel accountModel)
	{
		this.accountModel = accountModel;
	}

	@Override
	public void onResult(String result)
	{
		if (TextUtils.isEmpty(result))
		{
			ToastUtils.showShortToast(accountModel.activity, "请输入星河账号");
			ReportUtils.reportEventWithCode(
				accountModel.activity,
				"YZSDK_AccountFailed",
				"账号不合法",
				0,
				"请输入星河账号",
				4);
		}
		else
		{
			EventReporter.reportRetrievePassword(accountModel.activity, "提交手机号", "nextstep");
			// The account goes to the callback as well, so it can be forwarded to the next screen.
			RegistController.getInstance().checkAccount(
				accountModel.activity,
				result,
				new AccountStatusCallback(this, result));
		}
	}
}

/*
 * The first password-recovery screen. It reads the account from the intent, reports which entry
 * point opened it, and shows a MobileRetrieveView prefilled with that account. Both the next
 * button and the keyboard action go to one AccountSubmitListener.
 */
package com.elvano.sdk.platform.module.forgot;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.forgot.view.MobileRetrieveView;
import com.elvano.sdk.platform.module.forgot.view.StringCallback;

public class ForgotAccountModel extends BaseModule
{
	private String account;
	private Boolean fromAccount;
	StringCallback listener = new AccountSubmitListener(this);

	public ForgotAccountModel(SdkActivity activity, Intent intent)
	{
		this.activity = activity;
		this.account = intent.getStringExtra("account");

		// Without the from_account extra, no start event is reported and fromAccount stays null.
		if (intent.hasExtra("from_account"))
		{
			fromAccount = intent.getBooleanExtra("from_account", false);

			if (fromAccount)
			{
				EventReporter.reportRetrievePassword(this.activity, "找回密码", "startretriy");
			}
			else
			{
				EventReporter.reportRetrievePassword(this.activity, "找回密码", "startretrim");
			}
		}

		MobileRetrieveView view = new MobileRetrieveView(activity);

		view.setInputText(account);
		this.activity.setContentView(view);
		view.bindNextClick(listener);
		view.bindEditorAction(listener);
	}

	@Override
	protected String getModelName()
	{
		// Returns the token that ForgotManager.openAccount stored before launching this screen.
		return ForgotManager.getInstance().getSessionToken();
	}

	@Override
	protected Intent getExtras()
	{
		Intent intent;

		// The account is carried back into the returned intent.
		intent = new Intent(activity, SdkActivity.class);
		intent.putExtra("account", account);
		return intent;
	}

}

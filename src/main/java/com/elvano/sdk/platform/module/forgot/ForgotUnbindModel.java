/*
 * The screen for an account without a binding. It shows the account and a customer-service phone
 * number, and its actions go to UnbindConfirmAction.
 */
package com.elvano.sdk.platform.module.forgot;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.forgot.view.UnbindAction;
import com.elvano.sdk.platform.module.forgot.view.UnbindHintView;

public class ForgotUnbindModel extends BaseModule
{
	private String account;
	String servicePhone = "4000000000";
	UnbindAction listener = new UnbindConfirmAction(this);

	public ForgotUnbindModel(SdkActivity activity, Intent intent)
	{
		this.activity = activity;
		this.account = intent.getStringExtra("account");

		InitConfig config = ConfigManager.getInstance().getKfTelConfig();
		UnbindHintView unbindHintView = new UnbindHintView(activity);

		// A null config or an empty value keeps the built-in default number.
		if ((config != null) && (!TextUtils.isEmpty(config.getValue())))
		{
			servicePhone = config.getValue();
		}

		unbindHintView.setNoteText(account);
		unbindHintView.setServicePhoneText(servicePhone);
		this.activity.setContentView(unbindHintView);
		unbindHintView.bindAction(listener);
	}
}

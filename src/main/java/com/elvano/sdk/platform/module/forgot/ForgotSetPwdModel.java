/*
 * The set-password step. It reads the account, mobile, code key, session id, back model and
 * upgrade flag from the intent. The flag picks the change-password or recovery variant of
 * PasswordSetView, each with its own labels and event codes. Submit and the keyboard action go to
 * one PasswordSubmitHandler, and going back targets backModel with extras that depend on the flag.
 */
package com.elvano.sdk.platform.module.forgot;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.forgot.view.PasswordSetView;
import com.elvano.sdk.platform.module.forgot.view.PasswordSubmitCallback;

public class ForgotSetPwdModel extends BaseModule
{
	private String backModel;
	String mobileCodeKey;
	String sessionId;
	PasswordSubmitCallback listener = new PasswordSubmitHandler(this);
	String account;
	private String mobile;

	boolean upgrade;

	public ForgotSetPwdModel(SdkActivity activity, Intent intent)
	{
		this.activity = activity;
		this.account = intent.getStringExtra("account");

		// Without the extra, mobile stays null.
		if (intent.hasExtra("mobile"))
		{
			this.mobile = intent.getStringExtra("mobile");
		}

		this.backModel = intent.getStringExtra("back_model");
		this.mobileCodeKey = intent.getStringExtra("mobile_code_key");
		this.sessionId = intent.getStringExtra("session_id");
		upgrade = intent.getBooleanExtra("upgrade", false);

		PasswordSetView view;

		// Only the change-password variant reports a verification-success event here.
		if (upgrade)
		{
			view = new PasswordSetView(activity, backModel, 4, "返回上一级", "rechtveri", 7, "取消修改", "closech");
			EventReporter.reportChangePassword(activity, "验证成功", "verisuccess");
		}
		else
		{
			view = new PasswordSetView(activity, backModel, 3, "返回上一级", "reretritveri", 6, "取消修改", "closeretri");
		}

		view.setAccountTitle(account);
		view.bindSubmitClick(listener);
		view.bindEditorAction(listener);
		this.activity.setContentView(view);
	}

	@Override
	protected String getModelName()
	{
		// The back target is whatever screen opened this one.
		return backModel;
	}

	@Override
	protected Intent getExtras()
	{
		Intent intent = new Intent(activity, SdkActivity.class);

		// In the change-password flow, the session id and the real mobile are passed back. In the
		// recovery flow, the account also serves as the mobile.
		if (upgrade)
		{
			intent.putExtra("type", 3);
			intent.putExtra("session_id", sessionId);
			intent.putExtra("account", account);
			intent.putExtra("mobile", mobile);
		}
		else
		{
			intent.putExtra("mobile", account);
			intent.putExtra("account", account);
			intent.putExtra("type", 3);
		}

		return intent;
	}
}

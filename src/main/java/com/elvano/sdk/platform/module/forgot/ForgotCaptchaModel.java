/*
 * The SMS verification step of password recovery, built on SendCodeModel with type 3 and its back
 * and close labels and event codes. It shows the account, or the inherited mobile when the account
 * is empty. When a mobile code key arrives, it reports success, opens the set-password screen and
 * finishes. Error code 14 and failed checks each report their own failure event.
 */
package com.elvano.sdk.platform.module.forgot;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.sendcode.SendCodeModel;

public class ForgotCaptchaModel extends SendCodeModel
{
	String pendingMobile;
	String account2;

	public ForgotCaptchaModel(SdkActivity activity, Intent intent)
	{
		super(activity, intent, 3, "返回上一级", "reveri", 6, "取消验证", "closeveri");
		account2 = intent.getStringExtra("account");

		setTipText("短信验证通过即可重置密码");
		setSendEnabled(true);

		if (TextUtils.isEmpty(account2))
		{
			// mobile is a field inherited from SendCodeModel and is used when the intent has no
			// account.
			account2 = mobile;
		}

		setMobileText(account2);
		this.activity = activity;
	}

	@Override
	public void onNext()
	{
	}

	@Override
	protected String getModelName()
	{
		// Names the account screen as this step's model.
		return "com.elvano.sdk.platform.module.forgot.ForgotAccountModel";
	}

	@Override
	public void onError(int errorCode)
	{
		super.onError(errorCode);

		if (errorCode == 14)
		{
			EventReporter.reportRetrievePassword(activity, "验证失败", "verifail1");
		}
	}

	@Override
	public void onMobileCodeKey(MobileCodeKey mobileCodeKey)
	{
		EventReporter.reportRetrievePassword(activity, "完成验证", "verisuccess");
		// This class name is passed as the back model so the set-password screen can return here.
		// upgrade false selects the recovery variant of that screen.
		ForgotManager.getInstance().openSetPassword(
			activity,
			account2,
			mobile,
			mobileCodeKey.getMobileCodeKey(),
			sessionId,
			"com.elvano.sdk.platform.module.forgot.ForgotCaptchaModel",
			false);
		activity.finish();
	}

	@Override
	protected Intent getExtras()
	{
		Intent intent;

		intent = new Intent(activity, SdkActivity.class);
		// The mobile value is stored under the "account" key.
		intent.putExtra("account", mobile);
		return intent;
	}

	@Override
	public void onCheckFailed()
	{
		super.onCheckFailed();
		EventReporter.reportRetrievePassword(activity, "验证失败", "verifail2");
	}

}

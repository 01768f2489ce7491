/*
 * A server response whose "data" JSON field is parsed into a ForgotAccountStatus, alongside the
 * fields inherited from BaseResponse.
 */
package com.elvano.sdk.platform.module.forgot;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

public class ForgotResponse extends BaseResponse
{
	/**
	 * A fixed serial version keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = -15449497987944487L;

	@JSONField(name = "data")
	private ForgotAccountStatus accountStatus;

	public ForgotAccountStatus getAccountStatus()
	{
		return(accountStatus);
	}

	public void setAccountStatus(ForgotAccountStatus accountStatus)
	{
		this.accountStatus = accountStatus;
	}
}

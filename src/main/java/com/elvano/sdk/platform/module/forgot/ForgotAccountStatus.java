/*
 * A JSON model of an account's status with string flags for exist, isBind and isMobile plus a
 * mobile value. The boolean helpers turn the flags into true or false.
 */
package com.elvano.sdk.platform.module.forgot;

import com.elvano.android.framework.json.annotation.JSONField;

public class ForgotAccountStatus
{
	@JSONField(name = "exist")
	String existFlag;

	@JSONField(name = "isBind")
	String bindFlag;

	@JSONField(name = "mobile")
	String mobile;

	@JSONField(name = "isMobile")
	String mobileFlag;

	public String getExistFlag()
	{
		return existFlag;
	}

	public void setExistFlag(String existFlag)
	{
		this.existFlag = existFlag;
	}

	public String getBindFlag()
	{
		return bindFlag;
	}

	public void setBindFlag(String bindFlag)
	{
		this.bindFlag = bindFlag;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getMobileFlag()
	{
		return mobileFlag;
	}

	public void setMobileFlag(String mobileFlag)
	{
		this.mobileFlag = mobileFlag;
	}

	public boolean isExist()
	{
		// Only the exact string "1" counts as true. null, "0" and "true" all return false, and the
		// same rule applies to the other two flags.
		if ("1".equals(existFlag))
		{
			return true;
		}
		return false;
	}

	public boolean hasBind()
	{
		if ("1".equals(bindFlag))
		{
			return true;
		}
		return false;
	}

	public boolean isMobileBound()
	{
		if ("1".equals(mobileFlag))
		{
			return true;
		}
		return false;
	}
}

/*
 * A click handler on the CaptchaView row that hides the soft keyboard of the activity the row was
 * built with.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.app.Activity;
import android.view.View;

import com.elvano.sdk.platform.common.util.DeviceUtils;

class KeyboardHideListener implements View.OnClickListener
{
	final CaptchaView captchaView;
	final Activity activity;

	KeyboardHideListener(CaptchaView captchaView, Activity activity)
	{
		this.captchaView = captchaView;
		this.activity = activity;
	}

	@Override
	public void onClick(View p1)
	{
		DeviceUtils.hideSoftInput(activity);
	}
}

/*
 * Shows the agreement panel as the entire content of the given Activity, sized 330x310dp and
 * centred, instead of inside a dialog. Pressing the left button finishes that activity. The right
 * button's listener has an empty body.
 */
package com.mellerel.framework.userAgreement;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

public class UserAgreementModel {
	Activity mSdkActivity;
	private UserAgreementLayout mLayout;

	public UserAgreementModel(Activity act, Intent intent) {

		mSdkActivity = act;
		mLayout = new UserAgreementLayout(mSdkActivity);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// These values replace the MATCH_PARENT and WRAP_CONTENT passed to the constructor just
		// above, so the panel is 330x310dp.
		layoutParams.width = LayoutUtils.dip2px(mSdkActivity, 330);
		layoutParams.height = LayoutUtils.dip2px(mSdkActivity, 310);
		layoutParams.gravity = Gravity.CENTER;
		mSdkActivity.setContentView(mLayout, layoutParams);
		// Field initialisers run before the constructor body, so both listener fields are already
		// non-null here.
		mLayout.setOnLeftButtonListener(mAllAgreeListener);
		mLayout.setOnRightButtonListener(mStartListener);

	}

	private View.OnClickListener mAllAgreeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			mSdkActivity.finish();
		}
	};
	private View.OnClickListener mStartListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
}

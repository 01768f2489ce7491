/*
 * Shows a GuestWarningView as the activity's content and handles its confirm button with a
 * BulletinCloseListener bound to this model.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.Action;

/**
 * 与GuestWarningView交互，关闭游客警告界面
 *
 */
public class BulletinModel extends BaseModule {

	private android.view.View.OnClickListener bulletinClickListener;

	public BulletinModel(SdkActivity activity, Intent intent) {
		this.bulletinClickListener = new BulletinCloseListener(this);
		this.activity = activity;
		com.elvano.sdk.platform.module.login.view.GuestWarningView guestWarningView = new com.elvano.sdk.platform.module.login.view.GuestWarningView(
				activity);
		// The message comes from the serialized Action stored under login_action. When that extra
		// is missing, the view keeps its own text.
		Action action = (Action)intent.getSerializableExtra( "login_action" );
		if (null != action) {
			guestWarningView.setMessage(action.getActionContent());
		}

		guestWarningView.setConfirmListener(bulletinClickListener);
		this.activity.setContentView(guestWarningView);
	}

}

/*
 * Shows an ActivationCodeView as the activity's content and hands its submit events to a
 * CDKeySubmitListener bound to this model. cdKey starts out empty.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;

public class CDKeyModel extends BaseModule {

	private com.elvano.sdk.platform.module.login.view.ActivationCallback cdKeyListener;
	ErrorCallback cdKeyActionListener;
	com.elvano.sdk.platform.module.login.view.ActivationCodeView cdKeyView;
	String cdKey = "";

	public CDKeyModel( SdkActivity activity, Intent intent )
	{
		this.cdKeyListener = new CDKeySubmitListener(this);
		this.cdKeyActionListener = new CDKeyErrorHandler(this);
		this.activity = activity;
		cdKeyView = new com.elvano.sdk.platform.module.login.view.ActivationCodeView(activity);
		this.activity.setContentView( cdKeyView );
		cdKeyView.setListener( cdKeyListener );
	}

	@Override
	protected String getModelName()
	{
		// A fixed class-name string that does not depend on the intent that opened this screen.
		return "com.elvano.sdk.platform.module.login.SelectModelNew";
	}

}

/*
 * Shows a QRLoginLayout as the activity's content, stores the qr_result extra in qrResult and
 * wires a cancel listener and a retry listener, each bound to this model.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.login.view.QRLoginLayout;

/*
* 二维码登陆
 * 工作类：
 * 1. com.elvano.sdk.platform.module.login.QrLoginCancelClickListener 
 * 2. com.elvano.sdk.platform.module.login.QrLoginRetryClickListener 
 *
*/
public class QRLoginModel extends BaseModule {

    private QRLoginLayout qrLoginView;
    String qrResult;

	public QRLoginModel(SdkActivity activity, Intent intent) {
		this.activity = activity;
		qrLoginView = new QRLoginLayout( activity );
		this.activity.setContentView( qrLoginView );
		// qrResult is null when the extra is absent. The listeners receive this model, not the
		// string.
		qrResult = intent.getStringExtra( "qr_result" );

		qrLoginView.setLoginClickListener( new QrLoginCancelClickListener( this ) );
		qrLoginView.setOtherAccountClickListener( new QrLoginRetryClickListener( this ));

	}
}

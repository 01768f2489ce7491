/*
 * Shows a RealNameVerifiedView with the verified name, card number and ID-type label taken from
 * the intent. It closes through a RealNameSuccessCloseListener bound to this model.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;

/**
 *
 * 身份认证
 * 调用：
 * @see com.elvano.sdk.platform.module.login.view.RealNameVerifiedView,
 * @see RealNameSuccessCloseListener
 *
 */
public class RealNameSuccessModel extends BaseModule {
	
	private android.view.View.OnClickListener successClickListener;

	public RealNameSuccessModel(SdkActivity activity, Intent intent) {
		this.successClickListener = new RealNameSuccessCloseListener(this);
		this.activity = activity;
		String realName = intent.getStringExtra( "real_name" );
		String card = intent.getStringExtra( "real_card" );
		// A missing id_type extra defaults to 1, which maps to 身份证.
		int idType = intent.getIntExtra("id_type",1);
		com.elvano.sdk.platform.module.login.view.RealNameVerifiedView verifiedView;
		verifiedView = new com.elvano.sdk.platform.module.login.view.RealNameVerifiedView( this.activity );
		verifiedView.setRealNameInfo( realName, getIdTypeName(idType), card );
		verifiedView.setConfirmListener( successClickListener );
		this.activity.setContentView( verifiedView);

	}

	/**
	 * Maps the same codes 1 to 5 as the hint table in RealNameModel. For example, 4 gives 护照,
	 * while 0 or any unknown code falls back to 身份证.
	 */
	private String getIdTypeName(int idId){
		String idTypeName;
		switch (idId) {
			case 1:
					idTypeName = "身份证";
				break;
			case 2:
					idTypeName = "港澳台居民往来内地通行证";
				break;
			case 3:
					idTypeName = "港澳台身份证";
				break;
			case 4:
				idTypeName = "护照";
				break;
			case 5:
				idTypeName = "军人/警察身份证";
				break;
			default:
					idTypeName = "身份证";
				break;

		}
		return idTypeName;
	}
}

/*
 * Password-login screen for a phone number or account. It reads the number and login type from the
 * intent, shows the number in a PasswordLoginView and wires listeners for login, forgot-password
 * and SMS login. The model name points to MobileModel, and getExtras writes back the same mobile
 * and type keys this constructor reads.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;

/*
* 密码登陆
 * 工作类：
 * @see com.elvano.sdk.platform.module.login.MobilePswLoginListener
 * @see com.elvano.sdk.platform.module.login.MobilePswErrorCallback
 * @see com.elvano.sdk.platform.module.login.MobilePswForgotClickListener
 * @see com.elvano.sdk.platform.module.login.MobilePswCodeClickListener
 * 跳转:
 * 1. com.elvano.sdk.platform.module.login.MobileModel
 *
*/
public class MobilePswModel extends BaseModule {

	private com.elvano.sdk.platform.module.login.view.AccountResultCallback pswChangeListener;
	ErrorCallback pswActionListener;
	private android.view.View.OnClickListener pswClickListener;
	private android.view.View.OnClickListener pswRemoveListener;
	com.elvano.sdk.platform.module.login.view.PasswordLoginView pswView;
	String mobile;
	String pswText = "";
	private int loginType;

	public MobilePswModel(SdkActivity activity, Intent intent) {
		this.pswChangeListener = new MobilePswLoginListener( this );
		this.pswActionListener = new MobilePswErrorCallback( this );
		this.pswClickListener = new MobilePswForgotClickListener( this );
		this.pswRemoveListener = new MobilePswCodeClickListener( this );
		this.activity = activity;
		mobile = intent.getStringExtra( "mobile" );
		// A missing type extra is stored as -1, and getExtras passes it on unchanged.
		loginType = intent.getIntExtra("type", -1);
		// 没有手机号时使用账号
		if (TextUtils.isEmpty(mobile)) {
		    mobile = intent.getStringExtra( "account" );
		}
		pswView = new com.elvano.sdk.platform.module.login.view.PasswordLoginView(activity);
		pswView.showAccount( mobile );
		this.activity.setContentView( pswView );
		pswView.setHintVisible( true );
		pswView.setCallback( pswChangeListener );
		pswView.setForgotPasswordListener( pswClickListener );
		pswView.setSmsLoginListener( pswRemoveListener );

	}

    /**
     * 获取父类登陆类型
     */
    @Override
    protected String getModelName()
    {
        return "com.elvano.sdk.platform.module.login.MobileModel";
    }
    
    /**
     * 打开登陆界面时需要传输的数据
     * 
     * @return 传输数据
     */
    @Override
    protected Intent getExtras()
    {
        Intent in = new Intent( activity, SdkActivity.class );
        // mobile is also the first key MobileModel's constructor reads, so the number is found
        // there without the account fallback.
        in.putExtra( "mobile", mobile );
        in.putExtra( "type", loginType );
        return in;
    }

}

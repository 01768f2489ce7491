/*
 * SMS-code login screen built on SendCodeModel. The constructor passes the send-code type, two
 * labelled events and the value 3 to the parent, enables sending and resolves the phone number. An
 * entered code goes to LoginManager.verifyBySms with a MobileModelCallback, while onNext switches
 * to password login. Send failures and check failures are each reported as events after the
 * parent's handling.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.sendcode.SendCodeModel;

/**
 * 短信验证码登陆界面
 * 交互类：
 * {@link MobileModelCallback}
 *
 */
public class MobileModel extends SendCodeModel {

	public static final int TYPE_SEND_CODE = 1;

	public static final int TYPE_PASSWORD = 2;

	String mobile2;

	private ErrorCallback codeActionListener;

	public MobileModel(SdkActivity activity, Intent intent) {
		super( activity, intent, TYPE_SEND_CODE, "返回上一级", "reveri",  
				3, "关闭短信验证登录", "closeveri" );
		this.codeActionListener = new MobileModelCallback(this);
		setSendEnabled(true);
		// The mobile extra takes priority. The account extra is read only when mobile is null or
		// empty, so callers can pass the number under either key.
		mobile2 = intent.getStringExtra( "mobile" );
		if( TextUtils.isEmpty( mobile2 ) )
		{
			mobile2 = intent.getStringExtra( "account" );
		}
		setTipText( "使用密码登录" );
	}

	/**
	 * 获取父类登陆类型
	 */
	@Override
	protected String getModelName()
	{
		return "com.elvano.sdk.platform.module.login.SelectModelNew";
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
		// Puts the resolved number under mobile, the first key this constructor reads.
		in.putExtra( "mobile", mobile2 );

		return in;
	}

	/**
	 * 状态更改，使用密码登陆
	 */
	@Override
	public void onNext() {

		EventReporter.reportMobileLogin( activity, "密码登录", "passwordlogin" );
		// The event is reported first, then LoginManager receives the number together with the
		// inherited type and getCountdown().
		LoginManager.getInstance().verifyBySms( activity, mobile2, type, getCountdown() );
	}
	
	/**
	 * 发送验证码失败
	 */
	@Override
	public void onSendFailed()
	{
		super.onSendFailed();
		EventReporter.reportMobileLogin( activity, "验证失败", "verifail1" );
	}
	
	/**
	 * 检查验证码失败
	 */
	@Override
	public void onCheckFailed()
	{
		super.onCheckFailed();
		EventReporter.reportMobileLogin( activity, "验证失败", "verifail2" );
	}

	/**
	 * 验证手机验证码
	 */
	@Override
	public void onMobileCodeKey( MobileCodeKey key )
	{
		LoginManager.getInstance().verifyBySms( activity, mobile2,
				key.getMobileCodeKey(), codeActionListener );		
	}

}

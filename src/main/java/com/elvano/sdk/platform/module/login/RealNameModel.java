/*
 * Identity-verification screen. The constructor reads real_type, reports the event, picks the
 * ID-type hints from config and then sets the message, input, switch-account button and recharge
 * flag for that type before showing the view. Types 1, 2, 4 and 5 have their own branches, and any
 * other value falls to the last one. The guest-mode flag from LoginManager chooses which of two
 * authentication configs controls type 1. launch returns the inverse of canRecharge.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.response.InitConfig;

/**
 *
 * 身份认证
 * 调用：
 * @see com.elvano.sdk.platform.module.login.view.IdentityAuthView
 *
 */
public class RealNameModel extends BaseModule {

    private static final String TAG = "RealNameModel";
    private com.elvano.sdk.platform.module.login.view.AuthCallback realNameListener;

	/**
	 * Overwritten from the real_type extra, which defaults to 2.
	 */
	private int realType = 1;
    private boolean canRecharge = true;
	private android.view.View.OnClickListener realNameClickListener;
	com.elvano.sdk.platform.module.login.view.IdentityAuthView realNameView;
	private boolean isGuestMode = false;

	public RealNameModel(SdkActivity activity, Intent intent) {
		this.realNameListener = new RealNameInputListener(this);
		this.realNameClickListener = new SwitchAccountClickListener(this);
		this.activity = activity;
		realType = intent.getIntExtra( "real_type", 2 );
		EventReporter.reportLoginByType( this.activity, LoginManager.getInstance().loginState, "身份认证", "identity" );
		realNameView = new com.elvano.sdk.platform.module.login.view.IdentityAuthView( activity );
		InitConfig authConfig = ConfigManager.getInstance().getAuthenticateConfig();
        InitConfig adAuthConfig = ConfigManager.getInstance().getAdAuthConfig();
        isGuestMode = LoginManager.getInstance().isAdCheckPassed();
        InitConfig idTypeConfig = ConfigManager.getInstance().getIdTypeConfig();
        // Index table for the configured ID types. A config value is a comma-separated list of
        // indexes into this table.
        String[] editHint = new String[] { "", "身份证", "港澳台居民往来内地通行证", "港澳台身份证", "护照",
                            "军人/警察身份证" };//身份证类型
        if( null != idTypeConfig )
        {
            String value = idTypeConfig.getValue();
            try{
                String[] inputHints;
                // Example: the value 1,4 gives the hints 身份证 and 护照, and an empty value gives only
                // 身份证.
                if ( TextUtils.isEmpty( value ) ) {
                    inputHints =  new String[] { "身份证" };
                } else {
                    String[] items = value.split( "," );
                    inputHints = new String[ items.length ];
                    for ( int i = 0; i < items.length; i++ ) {
                        inputHints[i] = editHint[ Integer.parseInt( items[i] ) ];
                    }
                } 
                realNameView.setInputHints( inputHints );
            } catch ( Exception e ) {
                Log.e( TAG, "RealNameModel: ", e.fillInStackTrace() );
                editHint =  new String[] { "身份证" };
                realNameView.setInputHints( editHint );
            }
            
        }else{
            editHint =  new String[] { "身份证" };
            realNameView.setInputHints( editHint );
        }
        
        // Type 1 shows the switch-account button, the guest-time message and a second message.
        // Input and recharge are disabled only when the deciding config's value is the string 2.
        if ( 1 == realType ) {
            realNameView.setSwitchAccountVisible(true);

            realNameView.showMessage( "您正在使用游客模式游玩，仅能体验50分钟；为不影响完整游戏体验，建议您尽快进行实名认证。" );

            realNameView.setSwitchAccountListener( realNameClickListener );
            // In guest mode the ad-auth config decides, otherwise the authenticate config does. A
            // missing config leaves input and recharge enabled.
            if ( isGuestMode ) {
                if ( null != adAuthConfig
                        && "2".equals( adAuthConfig.getValue() ) ) {
                    realNameView.setInputEnabled( false );
                    canRecharge = false;
                } else {
                    realNameView.setInputEnabled( true );
                    canRecharge = true;
                }
            } else {
                if (null != authConfig
                        && "2".equals(authConfig.getValue()) ) {
                    realNameView.setInputEnabled(false);
                    canRecharge = false;
                } else {
                    realNameView.setInputEnabled(true);
                    canRecharge = true;
                }
            }
            realNameView.showMessage( "按国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》要求，网络游戏用户进行实名认证后可进入游戏和充值。",
                    0, true );
        } else if( 2 == realType )
        {
            realNameView.setInputEnabled(true);
            realNameView.setSwitchAccountVisible(false);
            realNameView.showMessage( "按国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》要求，网络游戏用户完成实名认证后方可充值，请进行实名认证并再次尝试充值。",
                    10 );

            canRecharge = true;
        } else if( 4 == realType )
        {
            realNameView.setInputEnabled(true);
            realNameView.setSwitchAccountVisible(true);
            realNameView.setSwitchAccountListener( realNameClickListener );
            // Only type 4 sets a close callback, and it keeps input enabled while still blocking
            // recharge.
            realNameView.setCloseCallback(new RealNameResultCallback(this));

            realNameView.showMessage( "您的游客体验时间已经耗尽，请您完成实名认证后继续游戏。",
                    0 );

            realNameView.showMessage( "您正在使用游客模式游玩，仅能体验50分钟；为不影响完整游戏体验，建议您尽快进行实名认证。" );
            canRecharge = false;
        }
        else if( 5 == realType )
        {
            // Type 5 shows the same time-exhausted message as type 4, but with input disabled and
            // no close callback.
            realNameView.setInputEnabled( false );
            realNameView.setSwitchAccountVisible(true);
            realNameView.setSwitchAccountListener( realNameClickListener );

            realNameView.showMessage( "您的游客体验时间已经耗尽，请您完成实名认证后继续游戏。",
                    0 );
            canRecharge = false;
		}  else
        {
			realNameView.setInputEnabled(true);
			realNameView.setSwitchAccountVisible(false);
			realNameView.showMessage( "按国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》要求，网络游戏用户需要进行实名认证。",
					0 );
            canRecharge = true;
		}

		// The view is installed only after every branch has configured it. The submit callback and
		// bindActions both use the same RealNameInputListener.
		this.activity.setContentView( realNameView );
		realNameView.setSubmitCallback( realNameListener );
		realNameView.bindActions(this.activity, realNameListener);
	}

    @Override
    public boolean launch()
    {
        // True exactly when canRecharge was cleared: type 4, type 5, and type 1 with the deciding
        // config set to 2.
        return !canRecharge;
    }

}

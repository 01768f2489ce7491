/*
 * Login-type selection screen. The constructor builds a LoginTypeView, wires five click listeners
 * and a QQ auth listener, and sets back-button and guest-button visibility from LoginManager and
 * the game config. The activity is also kept in a static field, so the static loginWithWechat can
 * send a WeChat code and state to LoginManager without an instance. onActivityResult forwards QQ
 * results to the QQ SDK, onPause re-syncs accounts and recomputes guest visibility, and
 * showLoading and dismissLoading manage one reusable loading dialog.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.LoadingDialog;
import com.elvano.sdk.platform.common.util.AccountDbManager;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.init.InitManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 登陆界面
 * 调用：
 * @see com.elvano.sdk.platform.module.login.view.LoginTypeView
 *
 */
public class SelectModel extends BaseModule {

	private android.view.View.OnClickListener accountClickListener;
	private android.view.View.OnClickListener guestClickListener;
	private android.view.View.OnClickListener wechatClickListener;
	private android.view.View.OnClickListener qqClickListener;
	private android.view.View.OnClickListener registerClickListener;
	IUiListener qqUiListener;
	private static Activity currentActivity;
	/**
	 * qq授权
	 */
	Tencent tencent;
	private LoadingDialog loadingDialog;
	private boolean isLoggedOut = true;
	private com.elvano.sdk.platform.module.login.view.LoginTypeView selectView;

	public SelectModel(SdkActivity activity, Intent intent) {
		// The field names do not match the classes they hold, and the view wiring below follows
		// the class. For example, GuestClickListener ends up on the guest button.
		this.accountClickListener = new MobileLoginClickListener(this);
		this.guestClickListener = new YzAccountClickListener(this);
		this.wechatClickListener = new GuestClickListener(this);
		this.qqClickListener = new WeChatClickListener(this);
		this.registerClickListener = new QqClickListener(this);
		this.qqUiListener = new QqAuthListener(this);
		currentActivity = activity;
		this.activity = activity;
		// True when no guest account exists. The view receives it as the string 1, otherwise 0.
		isLoggedOut = !LoginManager.getInstance().hasGuestAccount(
				this.activity);
		selectView = new com.elvano.sdk.platform.module.login.view.LoginTypeView(
				activity, isLoggedOut ? "1" : "0");
		// The back button appears only when a selected key exists, the same key that getModelName
		// returns.
		if (!TextUtils.isEmpty(LoginManager.getInstance().getSelectedKey())) {
			selectView.setBackVisible(true);
		}
		this.activity.setContentView(selectView);


		selectView.setGameAccountListener(guestClickListener);//游戏账号登录
		
		selectView.setGuestListener(wechatClickListener);//游客登录
		
		selectView.setMobileListener( accountClickListener );//手机号/yz登录
		
		selectView.setWxListener( qqClickListener );//微信登录
		
		selectView.setQqListener( registerClickListener );//QQ登录

		GameConfig gameConfig = ConfigManager.getInstance().getGameConfig();
		if (null!=gameConfig){
			// Without a game config, the guest button keeps the view's default. onPause later sets
			// it from isLoggedOut together with this config.
			selectView.setGuestVisibility(gameConfig.enableGuest());
		}
	}

	/**
	 * If a dialog is already showing, only its message changes. Otherwise a new non-cancelable
	 * dialog is built and shown only while the activity is not finishing, so a later call may
	 * build another one.
	 */
	void showLoading(String msg){
		if (!(activity instanceof Activity)){
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.setMessage(msg);
		}else {
			loadingDialog = new LoadingDialog(activity);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(msg);
			if (!activity.isFinishing()){
				loadingDialog.show();
			}
		}
	}
	
	@Override
	protected String getModelName()
	{
		return LoginManager.getInstance().getSelectedKey();
	}
	
	public static void loginWithWechat(String code, String state) {
		// Only the constructor sets the static field, so a call made before any SelectModel exists
		// ends here, with a toast if InitManager has a context.
		if (currentActivity == null) {
			if (InitManager.getInstance().getContext() != null) {
				ToastUtils.showShortToast(InitManager.getInstance().getContext(), "登录失败，请重试");
			}
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code);
			jsonObject.put("state", state);
			LogUtils.e("json=" + jsonObject.toString());
			// The JSON body holds code and state and is sent with the wxuser type and no callback.
			// A JSONException only prints its trace.
			LoginManager.getInstance().loginWithOpenToken((Context) currentActivity, jsonObject.toString(), "wxuser", (ActionCallback) null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the QQ result to qqUiListener through the Tencent SDK.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener);
	}

	@Override
	public void onPause() {
		AccountDbManager.getInstance().syncAccounts( activity );
		// After the sync, the guest button is shown only when no guest account exists and the
		// game config, if present, enables guest login.
		isLoggedOut = !LoginManager.getInstance().hasGuestAccount(activity);
		GameConfig gameConfig = ConfigManager.getInstance().getGameConfig();
		selectView.setGuestVisibility(isLoggedOut && (null == gameConfig || gameConfig.enableGuest()));
	}

	protected void dismissLoading(){
		// Dismisses the dialog only if it is showing and the activity is not finishing. Any
		// exception is printed and swallowed.
		try {
			if (!(activity instanceof Activity)) {
				return;
			}
			if (activity == null || activity.isFinishing()) {
				return;
			}
			if (loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
